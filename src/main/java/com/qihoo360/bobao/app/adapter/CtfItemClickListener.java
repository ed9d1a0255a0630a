/*
 * Opens NewsDetail2Activity for a regular CTF item row, passing the Article at the stored position
 * as the Parcelable extra "info"; the cast throws ClassCastException if that item is not
 * Parcelable.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;

class CtfItemClickListener implements View.OnClickListener {
  final CtfAdapter adapter;
  final int position;

  CtfItemClickListener(CtfAdapter adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onClick(View v) {
    Intent intent = new Intent(adapter.getContext(), NewsDetail2Activity.class);
    intent.putExtra("info", (Parcelable) adapter.getItem(position));
    adapter.getContext().startActivity(intent);  }
}
