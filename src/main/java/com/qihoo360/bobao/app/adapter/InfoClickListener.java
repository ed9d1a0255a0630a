/*
 * Click handler for InfoAdapter rows. It opens NewsDetail2Activity with the adapter's item at the
 * stored position as the Parcelable "info" extra, started through the adapter's startActivity.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;

class InfoClickListener implements View.OnClickListener {

    final int position;

    final InfoAdapter adapter;

    InfoClickListener(InfoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.getContext(), NewsDetail2Activity.class);
        intent.putExtra("info", (Parcelable) adapter.getItem(position));
        adapter.startActivity(intent);
    }
}
