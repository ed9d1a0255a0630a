/*
 * Reacts to drag events on the test image: it tints the image blue when a drag begins and shows a
 * toast on whether the drop succeeded when the drag ends. While the drag moves, it repositions the
 * image's container so its top-left follows the drag position.
 */
package com.qihoo360.bobao.app.fragment;

import android.graphics.Color;
import android.view.DragEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.qihoo360.bobao.util.Logger;
import com.qihoo360.bobao.util.ToastUtil;

class DragEventListener implements View.OnDragListener {
    final DragTestFragment fragment;

    DragEventListener(DragTestFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onDrag(View v, DragEvent event) {
        Logger.log("===onDrag===" + event.getAction() + ", x:" + event.getX() + ", y:" + event.getY());
        switch (event.getAction()) {
            case DragEvent.ACTION_DRAG_STARTED:
                fragment.imageView.setColorFilter(Color.BLUE);
                fragment.imageView.invalidate();
                break;
            case DragEvent.ACTION_DRAG_ENDED:
                // getResult reports whether a drop target accepted the drop.
                if (event.getResult()) {
                    ToastUtil.show(fragment.getActivity(), "Good!");
                } else {
                    ToastUtil.show(fragment.getActivity(), "Not Good!");
                }
                break;
            case DragEvent.ACTION_DRAG_LOCATION:
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                // Coordinates are truncated to whole pixels, e.g. an x of 120.7 gives a left
                // margin of 120, so the container shifts by the drag offset.
                params.setMargins((int)event.getX(), (int)event.getY(), 0, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
                fragment.dragContainer.setLayoutParams(params);
                break;
        }
        // Returning true, including for ACTION_DRAG_STARTED, tells the framework this view wants
        // the rest of the drag's events.
        return true;
    }
}
