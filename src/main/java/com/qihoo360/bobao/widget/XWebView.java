/*
 * Extends BaseWebView with a stored OnWebScrollListener and a lastScrollY field; the listener
 * interface reports a current vertical offset, and setOnScrollListener replaces any listener set
 * before.
 */
package com.qihoo360.bobao.widget;

import android.content.Context;
import android.util.AttributeSet;

public class XWebView extends BaseWebView {

    static final boolean DEBUG = false;

    private OnWebScrollListener scrollListener;

    private int lastScrollY;


    public XWebView(Context context) {
        this(context, null);
    }

    public XWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnScrollListener(OnWebScrollListener listener) {
        scrollListener = listener;
    }


    public interface OnWebScrollListener {
        void onWebScrolled(int curY);
    }
}
