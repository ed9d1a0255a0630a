/*
 * Opens ImagePagerActivity when an image in the web view is tapped. Every image URL goes under
 * "url_list" and the tapped one under "click_url", and the host fragment is reached through the
 * WebViewLoadCallback that installed this listener.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.Intent;

import com.qihoo360.bobao.util.ActionUtils;
import com.qihoo360.bobao.widget.BaseWebView;

import java.util.ArrayList;

class ImageClickCallback implements BaseWebView.OnImageClickListener {

    final WebViewLoadCallback loadCallback;

    ImageClickCallback(WebViewLoadCallback callback) {
        loadCallback = callback;
    }

    @Override
    public void onImageClick(ArrayList list, String curUrl) {
        Intent intent = ActionUtils.createIntent(loadCallback.fragment.getActivity(), ImagePagerActivity.class,
                new Intent());
        intent.putStringArrayListExtra("url_list", list);
        intent.putExtra("click_url", curUrl);
        loadCallback.fragment.startActivity(intent);
    }
}
