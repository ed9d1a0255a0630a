/*
 * Calls the adapter's OnRetryListener when the error footer is clicked; it is attached only while
 * that listener is set.
 */
package com.qihoo360.bobao.app.adapter;

import android.view.View;

class RetryClickListener implements View.OnClickListener {

    final LoadMoreAdapter owner;

    RetryClickListener(LoadMoreAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.listener.onRetry();
    }
}
