/*
 * Shows the signed-in user's saved news items as a paged list under a toolbar with an up button.
 * The base list fragment asks this class for a loader id, a loader and an adapter. The loader is a
 * favorites loader for the info channel and the current user's qid, and rows are drawn by an info
 * adapter.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.app.adapter.InfoAdapter;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.FavoriteListLoader;
import com.qihoo360.bobao.content.Channel;

import java.util.List;

/**
 * 资讯收藏
 */
public class InfoFavoriteFragment extends BaseListFragment {

    @Override
    public LoadMoreAdapter createAdapter(List newsList, LoadMoreAdapter.OnRetryListener retryListener) {
        return new InfoAdapter(getActivity(), newsList, retryListener); // plain rows: InfoAdapter2 makes row 0 the home banner
    }

    @Override
    public int getLoaderId(Bundle args) {
        // Id 1012 keeps this loader distinct from the other favorite lists' ids, which all start
        // with 1012 followed by one more digit.
        return 1012;
    }

    @Override
    public Loader createLoader(Bundle args) {
        // The category is the enum constant name "INFO", and the qid comes from the current user
        // whenever a loader is built.
        args.putString("category", Channel.INFO.name());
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
        getActionBar().setTitle("我的资讯收藏");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getBaseActivity().setStatusBarColor(R.color.main_color);
    }
}
