/*
 * When clicked, reports the subscription key at the position captured at bind time to the
 * adapter's listener, and does nothing while no listener is set.
 */
package com.qihoo360.bobao.app.adapter;

import android.view.View;

import com.qihoo360.bobao.model.TextItem;

class SubscriptionKeyClickListener implements View.OnClickListener {

    final SubscriptionKeyAdapter adapter;
    final int position;

    SubscriptionKeyClickListener(SubscriptionKeyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onKeyClick((TextItem) adapter.getItem(position));
        }
    }
}
