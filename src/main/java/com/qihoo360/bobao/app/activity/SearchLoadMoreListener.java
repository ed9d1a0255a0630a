/*
 * Pull-to-load-more handler for search results: when the current page equals the total, the list
 * shows its no-more state; otherwise the next page is requested through loader 1007, with the
 * activity as callbacks.
 */
package com.qihoo360.bobao.app.activity;

import android.os.Bundle;

import com.qihoo360.bobao.widget.XListView;
import com.qihoo360.bobao.app.loader.PageInfo;

/**
 *  PullToLoadMore的回调
 */
class SearchLoadMoreListener implements XListView.OnLoadMoreListener {

    final SearchActivity activity;

    SearchLoadMoreListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public void onLoadMore() {
        // Example: currentPage 3 of totalPages 3 ends paging; page 2 of 3 marks the page info
        // STATE_MORE and restarts the loader with the trimmed key.
        if (activity.pageHelper.currentPage == activity.pageHelper.totalPages) {
            activity.resultList.showNoMore();
        } else {
            Bundle param = new Bundle();
            activity.pageHelper.state = PageInfo.STATE_MORE;
            param.putParcelable("page", activity.pageHelper);
            param.putString("searchKey", String.valueOf(activity.keyInput.getText()).trim());
            activity.getSupportLoaderManager().restartLoader(1007, param, activity);
        }
    }
}
