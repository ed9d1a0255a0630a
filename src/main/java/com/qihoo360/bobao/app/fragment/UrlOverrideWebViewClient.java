/*
 * Keeps link navigation inside the test fragment's web view.
 */
package com.qihoo360.bobao.app.fragment;

import android.webkit.WebView;
import android.webkit.WebViewClient;

class UrlOverrideWebViewClient extends WebViewClient {
    final DragTestFragment fragment;

    UrlOverrideWebViewClient(DragTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        view.loadUrl(url);
        // Returning true tells the WebView the URL was handled here, after loading it in the same
        // view.
        return true;
    }
}
