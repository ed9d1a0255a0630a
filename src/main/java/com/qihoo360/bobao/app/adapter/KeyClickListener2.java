/*
 * Per-row click handler for SubscriptionKeyAdapter that forwards the clicked row's TextItem,
 * looked up by the stored position, to the adapter's listener.
 */
package com.qihoo360.bobao.app.adapter;

import android.view.View;

import com.qihoo360.bobao.model.TextItem;

class KeyClickListener2 implements View.OnClickListener {

	final SubscriptionKeyAdapter adapter;

	final int position;

	KeyClickListener2(SubscriptionKeyAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// With no listener set, the click is silently dropped.
		if (adapter.listener != null) {
			adapter.listener.onKeyClick((TextItem) adapter.getItem(position));
		}

	}

}
