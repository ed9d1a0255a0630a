/*
 * Retries a full load when the empty view is clicked: it marks the page as a refresh, puts it into
 * the shared arguments, restarts the list's loader and swaps the empty view for the spinner.
 * Unlike reloadData it skips onBeforeLoad and the footer reset.
 */
package com.qihoo360.bobao.app.fragment;

import android.view.View;

import com.qihoo360.bobao.app.loader.PageInfo;

class RetryClickListener implements View.OnClickListener {
  final BaseListFragment list;
  RetryClickListener(BaseListFragment l) {
    this.list = l;
  }
  @Override
  public void onClick(View v) {
    list.page.state = PageInfo.STATE_REFRESH;
    list.mArgs.putParcelable("page", list.page);
    list.getLoaderManager().restartLoader(list.loaderId, list.mArgs, list);
    list.getEmptyView().setVisibility(View.GONE);
    list.getProgressBar().setVisibility(View.VISIBLE);
  }
}
