/*
 * Supplies the combined home list to BaseListFragment: InfoAdapter2 rows, loader id 999, and a
 * HomeLoader tagged with type merge. Before each load it also asks the host to load the user's
 * subscriptions.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.activity.MainActivity;
import com.qihoo360.bobao.app.adapter.InfoAdapter2;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.HomeLoader;

import java.util.List;

public class MergeFragment extends BaseListFragment {

    @Override
    public LoadMoreAdapter createAdapter(List items, LoadMoreAdapter.OnRetryListener l) {
        return new InfoAdapter2(getActivity(), items, l);
    }

    @Override
    public int getLoaderId(Bundle bundle) {
        return 999;
    }

    @Override
    public Loader createLoader(Bundle bundle) {
        bundle.putString("type", "merge");
        return new HomeLoader(getActivity(), bundle);
    }

    @Override
    protected void onBeforeLoad() {
        super.onBeforeLoad();

        // Because of the instanceof check, subscriptions are refreshed only under MainActivity;
        // other hosts just load the list.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).loadUserSubscriptions();
        }
    }


}
