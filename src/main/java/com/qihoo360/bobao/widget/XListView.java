/*
 * A ListView that requests more data when scrolled to its last row and intercepts touches only for
 * mostly vertical drags. It registers itself as its own framework scroll listener; onScroll
 * notifies an optional OnScrollChangedListener and fires OnLoadMoreListener once, after which the
 * loading flag blocks repeats until finishLoadMore clears it.
 */
package com.qihoo360.bobao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

public class XListView extends ListView implements AbsListView.OnScrollListener {

    static final boolean DEBUG = false;

    private GestureDetector gestureDetector;
    private OnLoadMoreListener loadMoreListener;
    private OnScrollChangedListener scrollListener;

    /**
     * While true, reaching the last row sends no load request; showNoMore sets it as well.
     */
    private boolean loading = false;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        gestureDetector = new GestureDetector(context, new ScrollDirectionGestureListener());

        // Instance state is neither saved nor restored for this view.
        setSaveEnabled(false);
        // Resolves to the framework AbsListView overload because this class implements
        // AbsListView.OnScrollListener; the same-named overload taking OnScrollChangedListener
        // only stores the app callback.
        setOnScrollListener(this);
    }

    public void finishLoadMore() {
        loading = false;
    }

    /** On the last page: nothing more is requested until the next load finishes. */
    public void showNoMore() {
        loading = true;
    }


    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only the gesture detector's result decides interception; the list's own intercept logic
        // is not consulted.
        return gestureDetector.onTouchEvent(ev);
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (getLastVisiblePosition() > 0 && scrollListener != null) {
            scrollListener.onScrolled();
        }
        // 滚动时到了最后一项
        if (!loading && getLastVisiblePosition() > 0 && getLastVisiblePosition() == totalItemCount - 1) {
            if (loadMoreListener != null) {
                loadMoreListener.onLoadMore();
            }
            loading = true;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }


    public void setOnLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    public void setOnScrollListener(OnScrollChangedListener listener) {
        scrollListener = listener;
    }


    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    public interface OnScrollChangedListener {
        void onScrolled();
    }


    class ScrollDirectionGestureListener extends GestureDetector.SimpleOnGestureListener {
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // 纵向移动距离不小于横向时返回true，由列表拦截触摸事件.
            return Math.abs(distanceY) >= Math.abs(distanceX);
        }
    }
}
