/*
 * Opens ImagePagerActivity when an image in the article web view is tapped, passing every image
 * URL as "url_list" and the tapped one as "click_url". The intent is built and started from the
 * web view's context, and showWebContent attaches this listener once the page has finished.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.Intent;

import com.qihoo360.bobao.util.ActionUtils;
import com.qihoo360.bobao.widget.BaseWebView;

import java.util.ArrayList;

class WebLinkListener implements BaseWebView.OnImageClickListener {
  final NewsDetailFragment owner;
  WebLinkListener(NewsDetailFragment f) {
    this.owner = f;
  }
  @Override
  public void onImageClick(ArrayList imageUrls, String clickUrl) {
    Intent intent = ActionUtils.buildIntent(owner.webHolder.getWebView().getContext(), ImagePagerActivity.class, new Intent());
    intent.putStringArrayListExtra("url_list", imageUrls);
    intent.putExtra("click_url", clickUrl);
    owner.webHolder.getWebView().getContext().startActivity(intent);
  }
}
