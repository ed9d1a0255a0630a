/*
 * Touch listener that removes focus from the search input and hides its keyboard on every touch.
 */
package com.qihoo360.bobao.app.activity;

import android.view.MotionEvent;
import android.view.View;

import com.qihoo360.bobao.util.ClipboardUtil;

/**
 * 触摸时取消输入框焦点
 */
class SearchTouchListener implements View.OnTouchListener {

    final SearchActivity activity;

    SearchTouchListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.keyInput.clearFocus();
        ClipboardUtil.hideInput(activity.keyInput);
        // Returning false leaves the touch unconsumed, so the view still handles it as usual.
        return false;
    }
}
