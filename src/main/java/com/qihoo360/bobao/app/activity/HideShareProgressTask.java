/*
 * Runnable that hides the share screen's progress bar with GONE, so it stops taking layout space;
 * a null bar is skipped.
 */
package com.qihoo360.bobao.app.activity;

import android.view.View;

/**
 * 隐藏进度条
 */
class HideShareProgressTask implements Runnable {

    final ShareActivity activity;

    HideShareProgressTask(ShareActivity shareActivity) {
        this.activity = shareActivity;
    }

    @Override
    public void run() {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
    }
}
