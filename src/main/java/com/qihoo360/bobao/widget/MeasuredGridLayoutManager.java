/*
 * Sizes a grid RecyclerView from its items: onMeasure passes every position to measureItem, which
 * measures one child, recycles it and writes its margin-inclusive size into the shared
 * measuredSize buffer. The main-axis extent sums the first item of each row or column, the
 * cross-axis extent comes from item 0, and an EXACTLY spec overrides either.
 */
package com.qihoo360.bobao.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.qihoo360.bobao.util.Logger;

public class MeasuredGridLayoutManager extends GridLayoutManager {

    static final boolean DEBUG = false;

    /**
     * Scratch pair, width then height, reused across items; a position that writes nothing leaves
     * the previous item's numbers here.
     */
    private int[] measuredSize = new int[2];


    public MeasuredGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public MeasuredGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }


    private void measureItem(RecyclerView.Recycler recycler, int position, int parentWidthMeasureSpec,
                             int parentHeightMeasureSpec, int[] measuredDimension) {
        if (position >= getItemCount()) return;

        try {
            // Measures the view for the position that is passed.
            View view = recycler.getViewForPosition(position);
            if (view != null) {
                RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
                // Child specs take the parent spec minus this manager's padding, combined with the
                // size in the child's layout params.
                int childWidthMeasureSpec = ViewGroup.getChildMeasureSpec(parentWidthMeasureSpec,
                        getPaddingLeft() + getPaddingRight(), p.width);
                int childHeightMeasureSpec = ViewGroup.getChildMeasureSpec(parentHeightMeasureSpec,
                        getPaddingTop() + getPaddingBottom(), p.height);
                view.measure(childWidthMeasureSpec, childHeightMeasureSpec);
                // Margins are added so the totals include spacing; the view then goes back to the
                // recycler and only these numbers remain.
                measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                measuredDimension[1] = view.getMeasuredHeight() + p.bottomMargin + p.topMargin;
                recycler.recycleView(view);
            }
        } catch (Exception e) {
            // A failure while obtaining or measuring a view is logged and swallowed, leaving the
            // buffer unchanged.
            Logger.printException(e);
        }
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0;
        int height = 0;
        int count = getItemCount();
        int span = getSpanCount();
        for (int i = 0; i < count; i++) {
            measureItem(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), measuredSize);
            // An item adds its main-axis size only when i % span == 0; with span 3 and 7 items in
            // vertical mode, height sums items 0, 3 and 6 and width is item 0's.
            if (getOrientation() == HORIZONTAL) {
                if (i % span == 0) {
                    width = width + measuredSize[0];
                }
                if (i == 0) {
                    height = measuredSize[1];
                }
            } else {
                if (i % span == 0) {
                    height = height + measuredSize[1];
                }
                if (i == 0) {
                    width = measuredSize[0];
                }
            }
        }
        // EXACTLY replaces the computed size with the spec size; AT_MOST and UNSPECIFIED keep the
        // summed value.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize;

            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }

        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize;

            case View.MeasureSpec.AT_MOST:
            case View.MeasureSpec.UNSPECIFIED:
        }
        setMeasuredDimension(width, height);
    }
}
