/*
 * Supplies the three hooks BaseListFragment overrides call for: items come from an ActivityLoader
 * built with the caller's arguments and are shown through an ActivitiesAdapter that also gets the
 * retry listener.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.adapter.ActivitiesAdapter;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.ActivityLoader;

import java.util.List;

public class ArticleListFragment extends BaseListFragment {

    static final boolean DEBUG = false;

    @Override
    public LoadMoreAdapter createAdapter(List data, LoadMoreAdapter.OnRetryListener listener) {
        return new ActivitiesAdapter(getActivity(), data, listener);
    }

    @Override
    public int getLoaderId(Bundle args) {
        // Returns the same id whatever args holds, so every call names one loader slot.
        return 1003;
    }

    @Override
    public Loader createLoader(Bundle args) {
        return new ActivityLoader(getActivity(), args);
    }
}
