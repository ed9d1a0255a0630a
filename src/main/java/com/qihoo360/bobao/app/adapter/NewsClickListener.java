/*
 * Opens NewsDetail2Activity when a news row is clicked, reading the Article at the stored position
 * from NewsAdapter2, passing it as the Parcelable extra "info" and starting the activity from the
 * adapter's context.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;

class NewsClickListener implements View.OnClickListener {
  final NewsAdapter2 adapter;
  final int position;

  NewsClickListener(NewsAdapter2 adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onClick(View view) {
    Intent intent = new Intent(adapter.getContext(), NewsDetail2Activity.class);
    intent.putExtra("info", (Parcelable) adapter.getItem(position));
    adapter.getContext().startActivity(intent);
  }
}
