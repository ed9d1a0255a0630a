package com.qihoo360.bobao.app.fragment;

import android.view.View;

/**
 * Attached to the web view in configureWebView.
 */
class WebLongClickListener2 implements View.OnLongClickListener {
	final WebBrowserFragment owner;
	
	WebLongClickListener2(WebBrowserFragment owner) {
		this.owner = owner;
	}
	
	// consume long clicks so the web view shows no default menu
	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
