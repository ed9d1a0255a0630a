/*
 * Click handler for KeyAdapter items. It passes the TextItem at the stored position to the
 * adapter's OnKeyClickListener, or does nothing when none was supplied.
 */
package com.qihoo360.bobao.app.adapter;

import android.view.View;

import com.qihoo360.bobao.model.TextItem;

class KeyClickListener implements View.OnClickListener {

    final int position;

    final KeyAdapter adapter;

    KeyClickListener(KeyAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (adapter.clickListener != null) {
            adapter.clickListener.onKeyClick2((TextItem) adapter.getItem(position));
        }
    }
}
