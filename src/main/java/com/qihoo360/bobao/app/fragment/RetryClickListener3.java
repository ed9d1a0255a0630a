/*
 * Retries a refresh load when the empty view is tapped, hiding the empty view and showing the
 * progress bar until handleLoadResult calls ensureList.
 */
package com.qihoo360.bobao.app.fragment;

import android.view.View;

import com.qihoo360.bobao.app.loader.PageInfo;

class RetryClickListener3 implements View.OnClickListener {
  final PagedListFragment fragment;

  RetryClickListener3(PagedListFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    fragment.pageState.state = PageInfo.STATE_REFRESH;
    fragment.mArgs.putParcelable("page", fragment.pageState);
    // Relies on setupViews having already set loaderId and mArgs on the fragment.
    fragment.getLoaderManager().restartLoader(fragment.loaderId, fragment.mArgs, fragment);
    fragment.getEmptyView().setVisibility(View.GONE);
    fragment.getProgressBar().setVisibility(View.VISIBLE);
  }
}
