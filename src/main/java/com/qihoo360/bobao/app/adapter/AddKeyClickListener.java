/*
 * Forwards a click on the add-key row to the adapter's listener as onAddClick, and does nothing
 * while no listener is set.
 */
package com.qihoo360.bobao.app.adapter;

import android.view.View;

class AddKeyClickListener implements View.OnClickListener {

    final SubscriptionKeyAdapter adapter;

    AddKeyClickListener(SubscriptionKeyAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onAddClick();
        }
    }
}
