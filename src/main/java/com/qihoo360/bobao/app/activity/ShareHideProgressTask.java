/*
 * A Runnable that hides the ShareActivity's progress bar when it runs, and does nothing if the bar
 * was never assigned.
 */
package com.qihoo360.bobao.app.activity;

import android.view.View;

class ShareHideProgressTask implements Runnable {
    final ShareActivity shareActivity;

    ShareHideProgressTask(ShareActivity activity) {
        shareActivity = activity;
    }

    @Override
    public void run() {
        if (shareActivity.progressBar != null) {
            shareActivity.progressBar.setVisibility(View.GONE);
        }
    }
}
