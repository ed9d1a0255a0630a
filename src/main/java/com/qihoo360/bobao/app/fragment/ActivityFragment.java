/*
 * Plugs the activity list into the shared list-fragment base. It supplies an ActivitiesAdapter for
 * the loaded items, the ActivityLoader that fetches them, and the fixed loader id under which they
 * are registered.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.adapter.ActivitiesAdapter;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.ActivityLoader;

import java.util.List;

/**
 * 活动
 */
public class ActivityFragment extends BaseListFragment {
    static final boolean DEBUG = false;

    @Override
    public LoadMoreAdapter createAdapter(List datas, LoadMoreAdapter.OnRetryListener listener) {
        return new ActivitiesAdapter(getActivity(), datas, listener);
    }

    @Override
    public int getLoaderId(Bundle savedInstanceState) {
        // The id must differ from other loaders run by the same LoaderManager; 1003 is distinct
        // from the 1008 and 1009 used by the weekly news fragments.
        return 1003;
    }

    @Override
    public Loader createLoader(Bundle savedInstanceState) {
        return new ActivityLoader(getActivity(), savedInstanceState);
    }
}
