/*
 * The home list screen, built on BaseListFragment. It shows the results of a HomeBannerLoader
 * queried with type "merge" through an InfoListAdapter under loader id 999. On each refresh it
 * also asks the host to reload subscriptions, but only when the host is a MainActivity.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.activity.MainActivity;
import com.qihoo360.bobao.app.adapter.InfoListAdapter;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.HomeBannerLoader;

import java.util.List;

public class HomeFragment extends BaseListFragment {
    @Override
    public LoadMoreAdapter createAdapter(List data, LoadMoreAdapter.OnRetryListener retryLoad) {
        return new InfoListAdapter(getActivity(), data, retryLoad);
    }

    @Override
    public int getLoaderId(Bundle args) {
        return 999;
    }

    @Override
    public Loader createLoader(Bundle args) {
        args.putString("type", "merge");
        return new HomeBannerLoader(getActivity(), args);
    }

    @Override
    protected void onRefreshData() {
        super.onRefreshData();
        // The instanceof check lets this fragment sit in other activities, which then skip the
        // subscription reload.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).loadSubscriptions();
        }
    }
}
