/*
 * Keyboard action listener for the search box that reacts only to the search key, calling
 * loadHistory(1) and then search() in that order.
 */
package com.qihoo360.bobao.app.activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 监听软键盘搜索操作
 */
class SearchEditorActionListener implements TextView.OnEditorActionListener {

    final SearchActivity activity;

    SearchEditorActionListener(SearchActivity searchActivity) {
        this.activity = searchActivity;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        switch (actionId) {
            case EditorInfo.IME_ACTION_SEARCH:
                activity.loadHistory(1);
                activity.search();
                handled = true;
                break;
        }
        // True tells the text view the action was consumed; any other action returns false so
        // default handling goes on.
        return handled;
    }
}
