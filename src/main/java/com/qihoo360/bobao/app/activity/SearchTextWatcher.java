/*
 * Text watcher for the search box that shows the clear button while any text is present and hides
 * it with GONE once the box is empty.
 */
package com.qihoo360.bobao.app.activity;

import android.view.View;

import com.qihoo360.bobao.text.SimpleTextWatcher;

/**
 * 文本框监听
 *
 */
class SearchTextWatcher extends SimpleTextWatcher {

    final SearchActivity activity;

    SearchTextWatcher(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }


    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        if (s.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
        }
    }
}
