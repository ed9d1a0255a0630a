/*
 * Handles a swipe pull: swipe refresh stays off until onDataLoaded re-enables it, then the hook
 * runs and the list reloads.
 */
package com.qihoo360.bobao.app.fragment;

import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  final BaseListFragment list;
  RefreshListener(BaseListFragment l) {
    this.list = l;
  }
  @Override
  public void onRefresh() {
    list.setSwipeRefreshEnabled(false);
    list.onBeforeLoad();
    list.reloadData();
  }
}
