/*
 * Keeps every link a page follows inside the same web view by loading it there and reporting it
 * handled.
 */
package com.qihoo360.bobao.app.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class DragTestWebViewClient extends WebViewClient {
	final DragTestFragment owner;
	DragTestWebViewClient(DragTestFragment owner) {
		this.owner = owner;
	}
	
	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}

}
