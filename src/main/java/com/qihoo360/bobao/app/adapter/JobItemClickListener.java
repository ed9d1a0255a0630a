package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;

/**
 * Opens NewsDetail2Activity from the adapter's context, passing the item at the captured position
 * as "info".
 */
class JobItemClickListener implements View.OnClickListener {
  final  JobAdapter outer;
  final int position;
  JobItemClickListener(JobAdapter outer, int position) {
    this.outer = outer;
    this.position = position;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(outer.getContext(), NewsDetail2Activity.class);
    intent.putExtra("info", (Parcelable) outer.getItem(position));
    outer.getContext().startActivity(intent);
  }
}
