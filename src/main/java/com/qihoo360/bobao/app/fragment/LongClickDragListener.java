/*
 * Starts a drag when the test image is long-pressed, carrying the view's tag as plain text and
 * drawing the shadow from the fragment's image.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.View;

class LongClickDragListener implements View.OnLongClickListener {
    final DragTestFragment fragment;

    LongClickDragListener(DragTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onLongClick(View v) {
        ClipData.Item item = new ClipData.Item(String.valueOf(v.getTag()));
        ClipData dragData = new ClipData(String.valueOf(v.getTag()), new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(fragment.imageView);
        // The drag has no local state and no flags; returning true consumes the long press so no
        // click follows it.
        v.startDrag(dragData, shadowBuilder, null, 0);
        return true;
    }
}
