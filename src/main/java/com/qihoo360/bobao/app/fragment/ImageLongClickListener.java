/*
 * On long click, starts a drag that carries the view's tag as plain text and draws the owner's
 * image as the drag shadow.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.ClipData;
import android.content.ClipDescription;
import android.view.View;

class ImageLongClickListener implements View.OnLongClickListener {
	final DragTestFragment owner;
	
	ImageLongClickListener(DragTestFragment owner) {
		this.owner = owner;
	}
	@Override
	public boolean onLongClick(View v) {
		// String.valueOf turns a null tag into the text "null" rather than throwing.
		ClipData.Item item = new ClipData.Item(String.valueOf(v.getTag()));
		ClipData data = new ClipData(String.valueOf(v.getTag()),
				new String[]{ClipDescription.MIMETYPE_TEXT_PLAIN}, item);
		v.startDrag(data, new View.DragShadowBuilder(owner.imageView), null, 0);
		return true;
	}
}
