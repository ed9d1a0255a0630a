/*
 * Shows upcoming CTF events as a paged list under a toolbar with an up button. The base list
 * fragment asks this class for loader id 10051 and a CTF activity loader. It binds the results
 * through a MoreAdapter. Unlike the favorite lists, it neither overrides the list mode nor sets
 * the status bar color.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.adapter.MoreAdapter;
import com.qihoo360.bobao.app.loader.CtfActivityLoader;

import java.util.List;

public class CtfEventFragment extends BaseListFragment {

    @Override
    public LoadMoreAdapter createAdapter(List newsList, LoadMoreAdapter.OnRetryListener retryListener) {
        return new MoreAdapter(getActivity(), newsList, retryListener);
    }

    @Override
    public int getLoaderId(Bundle args) {
        return 10051;
    }

    @Override
    public Loader createLoader(Bundle args) {
        // Adds data_type "more" to the arguments the loader receives; no user qid is sent.
        args.putString("data_type", "more");
        return new CtfActivityLoader(getActivity(), args);
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActionBar().setTitle("CTF活动预告");
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
