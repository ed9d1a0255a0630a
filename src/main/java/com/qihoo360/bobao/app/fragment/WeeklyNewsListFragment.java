/*
 * Lists weekly report issues from a count alone. Loader 1008 returns how many issues exist, and
 * the list is built locally from that number, newest first, with no further fetch. A count of zero
 * shows the empty state. Any other count shows content, with one titled TopicGroup per issue in a
 * TitleListAdapter.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.adapter.TitleListAdapter;
import com.qihoo360.bobao.app.loader.WeeklyNewsLoader;
import com.qihoo360.bobao.model.TopicGroup;

import java.util.ArrayList;
import java.util.List;

public class WeeklyNewsListFragment extends RecyclerFragment implements
        LoaderManager.LoaderCallbacks<Integer> {

    private void loadWeeklyCount() {
        // No args are passed, since onCreateLoader builds WeeklyNewsLoader from the activity
        // alone.
        getLoaderManager().initLoader(1008, null, this);
    }

    private void initViews() {
        getActionBar().setTitle("安全周报");
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getRecyclerView().setVerticalScrollBarEnabled(false);
    }

    /**
     * Builds entries from count down to 1, so issue numbers run newest first. Example: count 3
     * gives ids 3, 2 and 1, each titled by formatting weekly_zb with its number. A negative count
     * gives an empty list.
     */
    void showWeeklyList(int count) {
        List<TopicGroup> list = new ArrayList<TopicGroup>();
        while (count > 0) {
            TopicGroup group = new TopicGroup();
            group.id = count;
            group.title = String.format(getString(R.string.weekly_zb), count);
            list.add(group);
            count--;
        }
        getRecyclerView().setAdapter(new TitleListAdapter(getActivity(), list));
    }

    public void onCountLoaded(Loader<Integer> loader, Integer count) {
        // Zero shows the empty view; any other value, negative included, shows content.
        if (count == 0) {
            showEmpty();
        } else {
            showContent();
            showWeeklyList(count);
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
        initViews();
        loadWeeklyCount();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getBaseActivity().setStatusBarColor(R.color.main_color);
    }

    @Override
    public Loader<Integer> onCreateLoader(int id, Bundle args) {
        // forceLoad starts the fetch as soon as the loader is created.
        Loader<Integer> loader = new WeeklyNewsLoader(getActivity());
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Integer> loader, Integer data) {
        onCountLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Integer> loader) {

    }
}
