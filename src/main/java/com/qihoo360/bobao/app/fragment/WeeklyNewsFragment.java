/*
 * Lists the weekly report issues. A loader under id 1008 yields only the number of issues.
 * onWeekCountLoaded shows the empty view for zero; otherwise it builds one WeeklyNews entry per
 * issue number, newest first, for a WeeklyNewsAdapter. The toolbar title and up arrow are set
 * before the loader starts.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.adapter.WeeklyNewsAdapter;
import com.qihoo360.bobao.app.loader.WeeklyNewsLoader;
import com.qihoo360.bobao.model.WeeklyNews;

import java.util.ArrayList;
import java.util.List;

public class WeeklyNewsFragment extends RecyclerFragment implements LoaderManager.LoaderCallbacks {
    private void startWeekListLoader() {
        // Passes null args. An existing loader under 1008 is reused instead of being created and
        // forced again.
        getLoaderManager().initLoader(1008, null, this);
    }

    private void initViews() {
        getActionBar().setTitle("安全周报");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getRecyclerView().setVerticalScrollBarEnabled(false);
    }

    void showWeeks(int weekCount) {
        List<WeeklyNews> list = new ArrayList<>();
        // Counts down so the newest issue comes first. A count of 3 gives entries 3, 2 and 1, each
        // titled by formatting the weekly_zb string with its number.
        for (int i = weekCount; i > 0; i--) {
            WeeklyNews news = new WeeklyNews();
            news.id = i;
            news.title = String.format(getString(R.string.weekly_zb), i);
            list.add(news);
        }
        getRecyclerView().setAdapter(new WeeklyNewsAdapter(getActivity(), list));
    }

    public void onWeekCountLoaded(Loader loader, Integer count) {
        // Unboxes count, so a null result from the loader throws NullPointerException here.
        if (count == 0) {
            showEmpty();
        } else {
            showContent();
            showWeeks(count);
        }
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after RecyclerFragment's onViewCreated has built the toolbar and list, so
        // getActionBar and getRecyclerView return them.
        initViews();
        startWeekListLoader();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setStatusBarColor(R.color.main_color);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // Ignores id and args; forceLoad starts the fetch at once.
        WeeklyNewsLoader loader = new WeeklyNewsLoader(getActivity());
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onWeekCountLoaded(loader, (Integer) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
}
