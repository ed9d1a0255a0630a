/*
 * Click handler that reloads the search history by calling loadHistory(2) on the SearchActivity
 * reached through the history loader callbacks it holds.
 */
package com.qihoo360.bobao.app.activity;

import android.view.View;

/**
 * 点击后重新加载历史
 *
 */
class SearchTabClickListener implements View.OnClickListener {

    final SearchActivity.HistoryLoaderCallbacks tabController;

    SearchTabClickListener(SearchActivity.HistoryLoaderCallbacks historyLoaderCallbacks) {
        this.tabController = historyLoaderCallbacks;
    }

    @Override
    public void onClick(View v) {
        tabController.searchActivity.loadHistory(2);
    }
}
