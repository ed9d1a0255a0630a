/*
 * Long presses on a web view go to this listener. Returning true marks each one as handled, so no
 * other long-press handling runs for that view.
 */
package com.qihoo360.bobao.app.activity;

import android.view.View;

class WebViewLongClickListener implements View.OnLongClickListener {
    final WebViewActivity activity;

    WebViewLongClickListener(WebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLongClick(View v) {
        return true;
    }
}
