/*
 * Runnable that hides a TopicFragment's progress bar when run; showProgressBriefly posts it with a
 * delay.
 */
package com.qihoo360.bobao.app.fragment;

import android.view.View;

class HideProgressTask implements Runnable {
    final TopicFragment fragment;

    HideProgressTask(TopicFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.getProgressBar().setVisibility(View.GONE);
    }
}
