/*
 * Holds the adapter and the position from bind time. On tap it re-reads that position's item and
 * passes it as the "info" Parcelable extra to NewsDetail2Activity, started through the adapter's
 * context.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;

/**
 * Opens NewsDetail2Activity for the row bound at this position.
 */
class MoreClickListener implements View.OnClickListener {
    final MoreAdapter adapter;
    final int position;

    MoreClickListener(MoreAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.getContext(), NewsDetail2Activity.class);
        // Items must implement Parcelable or this cast throws.
        intent.putExtra("info", (Parcelable) adapter.getItem(position));
        adapter.getContext().startActivity(intent);
    }
}
