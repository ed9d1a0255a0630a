/*
 * Click handler for the history list: the clicked entry's key is written into the search input
 * before search() runs, so the search uses it; position indexes activity.history directly, so that
 * list must match the row order.
 */
package com.qihoo360.bobao.app.activity;

import android.view.View;
import android.widget.AdapterView;

import com.qihoo360.bobao.model.CacheEntry;

/**
 * 历史项点击
 *
 */
class SearchHistoryClickListener implements AdapterView.OnItemClickListener {

    final SearchActivity activity;

    SearchHistoryClickListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        activity.keyInput.setText(((CacheEntry) activity.history.get(position)).key);
        activity.search();
    }
}
