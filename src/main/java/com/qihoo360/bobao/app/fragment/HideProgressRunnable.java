/*
 * When run, hides the progress bar of the given WeeklyNewsDetailFragment; showLoading posts it
 * with a three-second delay.
 */
package com.qihoo360.bobao.app.fragment;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final WeeklyNewsDetailFragment fragment;

    HideProgressRunnable(WeeklyNewsDetailFragment weeklyNewsDetailFragment) {
        fragment = weeklyNewsDetailFragment;
    }

    @Override
    public void run() {
        fragment.getProgressBar().setVisibility(View.GONE);
    }
}
