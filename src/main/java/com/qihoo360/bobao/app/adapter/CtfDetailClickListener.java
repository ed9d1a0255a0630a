package com.qihoo360.bobao.app.adapter;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;

/**
 * Opens NewsDetail2Activity for the item at the position captured when the alternate CTF row was
 * bound.
 */
class CtfDetailClickListener implements  View.OnClickListener {
    final CtfListAdapter adapter;
    final int position;

    CtfDetailClickListener(CtfListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent i= new Intent(adapter.getContext(), NewsDetail2Activity.class);
        // The item must be Parcelable to go into the "info" extra, or this cast throws on click.
        i.putExtra("info", (Parcelable) adapter.getItem(position));
        adapter.getContext().startActivity(i);
    }
}
