/*
 * Hosts the vulnerability list tabs: a radio group picks a tab, and a child VulnListFragment fills
 * the fragment container. Once the activity is created, initViews wires the radio group to a
 * BugTabCheckListener and opens the "all" tab with id 1002. Each later selection calls loadTab
 * with the id the listener mapped.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.qihoo360.bobao.R;

/**
 * 漏洞大厅
 */
public class BugTabFragment extends BaseTabFragment {

    private static final boolean DEBUG = true;

    private void initViews() {
        RadioGroup tabLayout = (RadioGroup) findViewById(R.id.tab_layout);
        tabLayout.setOnCheckedChangeListener(new BugTabCheckListener(this));
        // Loads the first tab directly, because setting the listener does not fire it for the
        // radio button that is already checked.
        loadTab(1002);
    }

    /**
     * Child fragments are tagged with the tab id as text, so tab 10024 gets the tag "10024".
     * Returning to a tab reuses its fragment while the child manager still holds it. Only a newly
     * created fragment gets the loader_id argument and is added to the back stack.
     */
    final void loadTab(int tabId) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        Fragment targetFragment = getChildFragmentManager().findFragmentByTag(tabId + "");
        if (targetFragment == null) {
            targetFragment = VulnListFragment.newFragment(getActivity(), VulnListFragment.class);
            Bundle args = new Bundle();
            args.putInt("loader_id", tabId);
            targetFragment.setArguments(args);
            transaction.addToBackStack(null);
        }
        transaction.replace(R.id.fragment_container, targetFragment, tabId + "");
        transaction.commit();
    }

    @Override
    public void onViewReady() {
        super.onViewReady();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initViews();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_bug, container, false);
    }

}
