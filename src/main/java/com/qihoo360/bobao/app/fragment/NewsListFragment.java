/*
 * Plugs the news list into BaseListFragment. Rows render through InfoAdapter, every load uses id
 * 1000, and the bundle goes unchanged to NewsListLoader2.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.adapter.InfoAdapter;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.NewsListLoader2;

import java.util.List;

public class NewsListFragment extends BaseListFragment {

    /**
     * Constant false; not read in this class.
     */
    static final boolean DEBUG = false;


    @Override
    public LoadMoreAdapter createAdapter(List items, LoadMoreAdapter.OnRetryListener l) {
        return new InfoAdapter(getActivity(), items, l);
    }

    @Override
    public int getLoaderId(Bundle bundle) {
        return 1000;
    }

    @Override
    public Loader createLoader(Bundle bundle) {
        return new NewsListLoader2(getActivity(), bundle);
    }
}
