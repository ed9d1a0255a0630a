/*
 * A list screen that builds a NewsLoader from the arguments it is given unchanged, and shows the
 * results through an InfoAdapter under loader id 1000. The load flow is left to BaseListFragment.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.adapter.InfoAdapter;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.NewsLoader;

import java.util.List;

public class NewsFragment extends BaseListFragment {
    static final boolean DEBUG = false;

    @Override
    public LoadMoreAdapter createAdapter(List data, LoadMoreAdapter.OnRetryListener retryLoad) {
        return new InfoAdapter(getActivity(), data, retryLoad);
    }

    @Override
    public int getLoaderId(Bundle args) {
        return 1000;
    }

    @Override
    public Loader createLoader(Bundle args) {
        return new NewsLoader(getActivity(), args);
    }
}
