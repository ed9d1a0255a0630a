/*
 * Click handler for InfoAdapter2 rows. It opens NewsDetail2Activity with the adapter's item at the
 * stored position as the Parcelable "info" extra, starting it through the adapter's startActivity.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;

class ActivitiesClickListener implements View.OnClickListener {

    /**
     * Fixed at construction; the item itself is read at click time.
     */
    final int position;

    final InfoAdapter2 adapter;

    ActivitiesClickListener(InfoAdapter2 adapter, int position) {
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
