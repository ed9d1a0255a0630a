/*
 * Handles a swipe-to-refresh by disabling further swipes, running the fragment's onPreLoad hook
 * and reloading page one. handleLoadResult turns swiping back on for any result whose status is
 * not a "more" load.
 */
package com.qihoo360.bobao.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener2 implements SwipeRefreshLayout.OnRefreshListener {
  final PagedListFragment fragment;

  RefreshListener2(PagedListFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onRefresh() {
    fragment.setSwipeRefreshEnabled(false);
    fragment.onPreLoad();
    fragment.loadFirstPage();
  }
}
