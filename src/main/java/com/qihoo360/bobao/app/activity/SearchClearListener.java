/*
 * A click listener that reaches the SearchActivity through the given HistoryLoaderCallbacks and
 * asks it to reload history with argument 2.
 */
package com.qihoo360.bobao.app.activity;

import android.view.View;

class SearchClearListener implements View.OnClickListener {
    final SearchActivity.HistoryLoaderCallbacks owner;

    SearchClearListener(SearchActivity.HistoryLoaderCallbacks historyLoaderCallbacks) {
        owner = historyLoaderCallbacks;
    }

    @Override
    public void onClick(View view) {
        this.owner.searchActivity.loadHistory(2);
    }
}
