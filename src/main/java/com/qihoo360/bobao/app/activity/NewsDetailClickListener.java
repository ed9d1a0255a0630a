/*
 * Handles a click by passing the detail screen's stored comment item to its own
 * onOptionsItemSelected. The click acts the same as choosing that menu item.
 */
package com.qihoo360.bobao.app.activity;

import android.view.View;

class NewsDetailClickListener implements View.OnClickListener {
    final NewsDetail2Activity newsDetailActivity;

    NewsDetailClickListener(NewsDetail2Activity activity) {
        newsDetailActivity = activity;
    }

    @Override
    public void onClick(View v) {
        newsDetailActivity.onOptionsItemSelected(newsDetailActivity.commentItem);
    }
}
