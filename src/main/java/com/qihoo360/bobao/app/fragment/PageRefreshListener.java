/*
 * Passes a swipe-to-refresh gesture to PageListFragment.reload, which restarts the loader in the
 * refresh state.
 */
package com.qihoo360.bobao.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class PageRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final PageListFragment fragment;

    PageRefreshListener(PageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        fragment.reload();
    }
}
