/*
 * Sets the offsets around each RecyclerView item: every item gets the fixed bottom gap, and under
 * a GridLayoutManager the side gaps depend on the item's span position. Top is always 0, and with
 * any other layout manager only the bottom gap is applied.
 */
package com.qihoo360.bobao.view;

import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

    private boolean includeEdge = true;
    private int spacing = 5;
    private int bottomSpacing = 5;


    public GridSpacingItemDecoration(int spacing, int bottom, boolean includeEdge) {
        this.includeEdge = includeEdge;
        this.spacing = spacing;
        this.bottomSpacing = bottom;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int left = 0;
        int right = 0;
        int bottom = bottomSpacing;
        RecyclerView.LayoutParams lParms = (RecyclerView.LayoutParams) view.getLayoutParams();
        if (parent.getLayoutManager() instanceof GridLayoutManager) {
            GridLayoutManager manager = (GridLayoutManager) parent.getLayoutManager();
            GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) lParms;

            // An item narrower than a full row gets a left gap in any column after the first, and
            // in the first column only with includeEdge. Example: spanCount 3, spanSize 1, spacing
            // 5, includeEdge false gives lefts of 0, 5, 5 and no right gaps.
            if (params.getSpanSize() != manager.getSpanCount()) {
                if (params.getSpanIndex() > 0) {
                    left = spacing;
                } else if (params.getSpanIndex() == 0 && includeEdge) {
                    left = spacing;
                }

                // An item sits in the last column when its span index plus its span size reaches
                // the span count. Example: spanCount 4, spanSize 2, spanIndex 2.
                if (params.getSpanIndex() == manager.getSpanCount() - params.getSpanSize() && includeEdge) {
                    right = spacing;
                }
            } else {
                // A full-width item gets equal side gaps only with includeEdge; otherwise it gets
                // none.
                if (includeEdge) {
                    left = spacing;
                    right = spacing;
                }
            }
        }
        outRect.set(left, 0, right, bottom);
    }
}
