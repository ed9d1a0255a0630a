/*
 * Reacts to the list reaching its end by asking the owning PagedListFragment for the next page,
 * but only once the previous load has been handled.
 */
package com.qihoo360.bobao.app.fragment;

import com.qihoo360.bobao.widget.VerticalRecyclerView;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;

class LoadMoreListener2 implements VerticalRecyclerView.OnLoadMoreListener {
  final PagedListFragment fragment;

  LoadMoreListener2(PagedListFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onLoadMore() {
    // handleLoadResult sets the state to loaded, so this blocks a second request while one is
    // still running; in that case only the footer is reset to finished.
    if (fragment.pageState.isLoaded()) {
      fragment.loadNextPage();
    } else {
      fragment.loadMoreAdapter.setStatus(LoadMoreAdapter.STATUS_FINISHED);
    }
  }
}
