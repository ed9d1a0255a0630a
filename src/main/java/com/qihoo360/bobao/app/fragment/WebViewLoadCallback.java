/*
 * Receives load progress for a WebViewFragment. Each update hides the fragment's progress bar,
 * passes the value to its loadListener if one is set, and installs a new ImageClickCallback on the
 * web view.
 */
package com.qihoo360.bobao.app.fragment;

import android.view.View;

import com.qihoo360.bobao.view.WebViewCallback;

class WebViewLoadCallback implements WebViewCallback {

    final WebViewFragment fragment;

    WebViewLoadCallback(WebViewFragment webViewFragment) {
        fragment = webViewFragment;
    }

    @Override
    public void onProgress(int progress) {
        fragment.progressBar.setVisibility(View.GONE);
        if (fragment.loadListener != null) {
            fragment.loadListener.onProgress(progress);
        }
        fragment.webViewHelper.getWebView().setOnImageClickListener(new ImageClickCallback(this));
    }
}
