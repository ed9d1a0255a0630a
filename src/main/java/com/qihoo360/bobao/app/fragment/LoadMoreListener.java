package com.qihoo360.bobao.app.fragment;

import com.qihoo360.bobao.widget.VerticalRecyclerView;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;

class LoadMoreListener implements VerticalRecyclerView.OnLoadMoreListener {
  final BaseListFragment list;
  LoadMoreListener(BaseListFragment l) {
    this.list = l;
  }
  @Override
  public void onLoadMore() {
    // Loads the next page only after a finished load; otherwise the footer status resets to 2 and the
    // list may ask again.
    if (list.page.isLoaded()) {
      list.loadNextPage();
    } else {
      list.adapter2.setStatus(LoadMoreAdapter.STATUS_FINISHED);
      list.getRecyclerView().loadMoreComplete();
    }
  }
}
