/*
 * Shows the signed-in user's saved activity items as a paged list under a toolbar with an up
 * button. The base list fragment drives loading by asking this class for a loader id, a loader and
 * an adapter. Here the loader is a favorites loader filtered to the activity channel and the
 * current user's qid, and the rows are bound through an activity adapter.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.app.adapter.ActivityAdapter;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.FavoriteListLoader;
import com.qihoo360.bobao.content.Channel;

import java.util.List;

/**
 * 活动收藏
 */
public class ActivityFavoriteFragment extends BaseListFragment {

    @Override
    public LoadMoreAdapter createAdapter(List newsList, LoadMoreAdapter.OnRetryListener retryListener) {
        return new ActivityAdapter(getActivity(), newsList, retryListener);
    }

    @Override
    public int getLoaderId(Bundle args) {
        // Fixed id 10123 differs from the ids 10121, 10124 and 1012 returned by the other favorite
        // lists.
        return 10123;
    }

    @Override
    public Loader createLoader(Bundle args) {
        // Channel.ACTIVITY.name() passes the enum constant's name as text, so the category is
        // "ACTIVITY". The qid is read from the account manager's current user each time a loader
        // is created.
        args.putString("category", Channel.ACTIVITY.name());
        args.putString("qid", AccountManager.getInstance(getActivity()).getUser().qid);
        return new FavoriteListLoader(getActivity(), args);
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public int getListMode() {
        return 1;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getActionBar().setTitle("我的活动收藏");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getBaseActivity().setStatusBarColor(R.color.main_color);
    }
}
