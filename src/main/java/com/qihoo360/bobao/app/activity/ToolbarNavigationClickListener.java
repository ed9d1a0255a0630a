/*
 * Click handler for the toolbar's navigation button that hands the click to the activity's option
 * handling, as if the comment menu item had been selected.
 */
package com.qihoo360.bobao.app.activity;

import android.view.View;

class ToolbarNavigationClickListener implements View.OnClickListener {
    final NewsDetail2Activity activity;

    ToolbarNavigationClickListener(NewsDetail2Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onOptionsItemSelected(activity.commentItem);
    }
}
