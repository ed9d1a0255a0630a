/*
 * Reacts to drag events for the owning drag-test fragment. When a drag starts, it tints the
 * owner's image blue. The owner's drag container follows the pointer, and at the end a toast says
 * whether the drop succeeded. Every event returns true, so the listener keeps receiving the rest
 * of the drag.
 */
package com.qihoo360.bobao.app.fragment;

import android.graphics.Color;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo360.bobao.util.ToastUtils;
import com.qihoo360.bobao.util.Logger;

class ImageDragListener implements View.OnDragListener {
	final DragTestFragment owner;
	ImageDragListener(DragTestFragment owner) {
		this.owner = owner;
	}
	@Override
	public boolean onDrag(View v, DragEvent evt) {
		Logger.printChunked("===onDrag===" + evt.getAction() +", x:" + evt.getX() + ", y:" + evt.getY());
		switch(evt.getAction()) {
		case DragEvent.ACTION_DRAG_STARTED:
			owner.imageView.setColorFilter(Color.BLUE);
			owner.imageView.invalidate();
			break;
			
		case DragEvent.ACTION_DRAG_LOCATION:
	        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
		            RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
			// The drag coordinates become the left and top margins, so the container's corner sits
			// at the pointer; a pointer at (120.7, 40.2) gives margins 120 and 40 after the int
			// cast.
			layoutParams.setMargins((int)evt.getX(), (int)evt.getY(), 0, 0);
	        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
	        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
			owner.dragContainer.setLayoutParams(layoutParams);
			break;
			
		case DragEvent.ACTION_DRAG_ENDED:
			if (evt.getResult()) {
				ToastUtils.showCustomToast(owner.getActivity(), "Good!");
			} else {
				ToastUtils.showCustomToast(owner.getActivity(), "Not Good!");
			}
			break;
		}
		return true;
	}
	
}
