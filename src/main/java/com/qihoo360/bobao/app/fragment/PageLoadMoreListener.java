/*
 * Load-more handler for PageListFragment. When the current page equals the total, it just ends the
 * indicator. Otherwise it marks the page as more, stores it in the args and restarts the
 * fragment's loader.
 */
package com.qihoo360.bobao.app.fragment;

import com.qihoo360.bobao.widget.VerticalRecyclerView;
import com.qihoo360.bobao.app.loader.PageInfo;

class PageLoadMoreListener implements VerticalRecyclerView.OnLoadMoreListener {
    final PageListFragment fragment;

    PageLoadMoreListener(PageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore() {
        // This applies from the start too: while both counts are 0, no further page is requested.
        if (fragment.page.currentPage == fragment.page.totalPages) {
            fragment.getRecyclerView().loadMoreComplete();
        } else {
            fragment.page.state = PageInfo.STATE_MORE;
            fragment.mArgs.putParcelable("page", fragment.page);
            fragment.getLoaderManager().restartLoader(fragment.loaderId, fragment.mArgs, fragment);
        }
    }
}
