/*
 * Installed by WebHolder on the article web view, so the web view's default long-press handling
 * does not run.
 */
package com.qihoo360.bobao.app.fragment;

import android.view.View;

class WebLongClickListener implements View.OnLongClickListener {
  final NewsDetailFragment.WebHolder webHolder;
  WebLongClickListener(NewsDetailFragment.WebHolder webHolder) {
    this.webHolder = webHolder;
  }
  // Consumes long presses on the web view.
  @Override
  public boolean onLongClick(View v) {
    return true;
  }
}
