/*
 * List whose rows use SystemMsgAdapter, built on BaseListFragment, which calls back here for the
 * adapter, the loader id and the loader. Each load asks NewsListLoader for type "1" items and adds
 * the user's qid when logged in. Pull-to-refresh is turned off.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.adapter.SystemMsgAdapter;
import com.qihoo360.bobao.app.loader.NewsListLoader;

import java.util.List;

public class TypedListFragment extends BaseListFragment {
    public static TypedListFragment newInstance() {
        return new TypedListFragment();
    }

    @Override
    public LoadMoreAdapter createAdapter(List data, LoadMoreAdapter.OnRetryListener retryListener) {
        return new SystemMsgAdapter(getActivity(), data, retryListener);
    }

    @Override
    public int getLoaderId(Bundle arg) {
        // The same id is returned for every args bundle.
        return 1022;
    }

    @Override
    public Loader createLoader(Bundle args) {
        if (AccountManager.getInstance(getActivity()).isLoggedIn()) {
            // Logged-out users still load, just without a qid.
            args.putString("qid", AccountManager.getInstance(getActivity()).getUser().qid);
        }
        args.putString("type", "1");
        return new NewsListLoader(getActivity(), args);
    }

    @Override
    public boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    public int getListMode() {
        return 1;
    }
}
