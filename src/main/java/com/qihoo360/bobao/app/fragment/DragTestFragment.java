/*
 * Test screen pairing a draggable image with an embedded web view. After the layout inflates, it
 * wires the long-press listener that starts a drag and the drag listener that reacts to it. It
 * also loads a fixed page in the web view and keeps link navigation inside it.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.widget.XWebView;

public class DragTestFragment extends BaseFragment {
    ImageView imageView;
    FrameLayout dragContainer;
    private XWebView webView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_test, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageView = (ImageView) findViewById(R.id.image);
        webView = (XWebView) findViewById(R.id.webview);
        // The image's parent is the view DragEventListener repositions while dragging.
        dragContainer = (FrameLayout) imageView.getParent();
        // The tag becomes the drag's clip label and text in LongClickDragListener.
        imageView.setTag("IMAGE_TAG");
        imageView.setOnLongClickListener(new LongClickDragListener(this));
        imageView.setOnDragListener(new DragEventListener(this));
        webView.loadUrl("http://www.baidu.com");
        webView.setWebViewClient(new UrlOverrideWebViewClient(this));
    }
}
