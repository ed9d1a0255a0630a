package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;

/**
 * Opens NewsDetail2Activity for the item at the captured position, passing it as the Parcelable
 * extra "info".
 */
class InfoItemClickListener implements View.OnClickListener {
  final InfoAdapter outer;
  final int position;

  InfoItemClickListener(InfoAdapter outer,int position) {
    this.outer = outer;
    this.position = position;
  }

  @Override
  public void onClick(View view) {
    Intent intent = new Intent(outer.getContext(), NewsDetail2Activity.class);
    intent.putExtra("info", (Parcelable) outer.getItem(position));
    outer.startActivity(intent);
  }
}
