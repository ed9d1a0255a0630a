/*
 * A list screen for the signed-in user's vulnerability subscriptions, built on BaseListFragment.
 * It supplies a VulnListAdapter, loader id 1015, and an AlarmLoader queried with type "0" and the
 * user's qid. After the activity is created it sets the title, the status bar color and the up
 * button, and it offers a menu item that opens SubscriptionDetailFragment.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.adapter.VulnListAdapter;
import com.qihoo360.bobao.app.loader.AlarmLoader;
import com.qihoo360.bobao.util.ActionUtils;

import java.util.List;

public class BugSubscriptionFragment extends BaseListFragment {
    @Override
    public LoadMoreAdapter createAdapter(List data, LoadMoreAdapter.OnRetryListener retryLoad) {
        return new VulnListAdapter(getActivity(), data, retryLoad);
    }

    @Override
    public int getLoaderId(Bundle args) {
        // Loader id 1015 differs from the ids used by the other list fragments shown here (999,
        // 1000, 1001 and 1004).
        return 1015;
    }

    @Override
    public Loader createLoader(Bundle args) {
        args.putString("type", "0");
        // getUser() is dereferenced without a null check, so this assumes a user is signed in,
        // which matches isAuthRequired() returning true.
        args.putString("qid", AccountManager.getInstance(getActivity()).getUser().qid);
        return new AlarmLoader(getActivity(), args);
    }

    @Override
    public boolean isAuthRequired() {
        return true;
    }

    @Override
    public int getListMode() {
        return 1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActionBar().setTitle("我的漏洞订阅");
        getBaseActivity().setStatusBarColor(R.color.main_color);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        // Without this call the framework never invokes onCreateOptionsMenu or
        // onOptionsItemSelected for this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.my_subscription, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_subscription:
                startActivity(ActionUtils.createFragmentIntent(getActivity(), SubscriptionDetailFragment.class, new Intent()));
                break;
            default:
                break;
        }
        // Every item is still passed to the base implementation, including the subscription item
        // after its screen has been started.
        return super.onOptionsItemSelected(item);
    }
}
