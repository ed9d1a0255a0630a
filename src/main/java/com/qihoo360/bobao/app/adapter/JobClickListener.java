/*
 * Click handler for JobAdapter rows. It opens NewsDetail2Activity with the item at the stored
 * position as the Parcelable "info" extra, starting it directly on the adapter's context.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;

class JobClickListener implements View.OnClickListener {

    final int position;

    final JobAdapter adapter;

    JobClickListener(JobAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.getContext(), NewsDetail2Activity.class);
        intent.putExtra("info", (Parcelable) adapter.getItem(position));
        adapter.getContext().startActivity(intent);
    }
}
