package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;

/**
 * Opens NewsDetail2Activity for a CTF-layout row, using the position captured when that row was
 * bound.
 */
class InfoDetailClickListener implements  View.OnClickListener {
    final InfoListAdapter adapter;
    final int position;

    InfoDetailClickListener(InfoListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent i= new Intent(adapter.getContext(), NewsDetail2Activity.class);
        // The item must be Parcelable to go into the "info" extra, or this cast throws on click.
        i.putExtra("info", (Parcelable) adapter.getItem(position));
        // Launches through the adapter's startActivity instead of through its context.
        adapter.startActivity(i);
    }
}
