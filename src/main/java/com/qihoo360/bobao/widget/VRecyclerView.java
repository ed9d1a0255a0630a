package com.qihoo360.bobao.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * Vertical list that asks its listener for more once its last item shows (after a scroll, or a layout
 * that changed the number of items), and asks again only after {@link #loadMoreComplete()} or once the
 * user has scrolled back up.
 */
public class VRecyclerView extends RecyclerView {

    private OnLoadMoreListener loadMoreListener;
    private boolean loadingMore;
    private int laidOutCount;

    public VRecyclerView(Context context) {
        super(context);
    }

    public VRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public VRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    public void loadMoreComplete() {
        loadingMore = false;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        int count = getAdapter() == null ? 0 : getAdapter().getItemCount();
        if (count != laidOutCount) { // new data, a refresh say, may show the last item with nothing to scroll
            laidOutCount = count;
            onScrolled(0, 0);
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy < 0) loadingMore = false;
        LayoutManager lm = getLayoutManager();
        if (loadMoreListener == null || loadingMore || !(lm instanceof LinearLayoutManager)
                || getAdapter() == null || getAdapter().getItemCount() == 0) {
            return;
        }
        if (((LinearLayoutManager) lm).findLastVisibleItemPosition() >= getAdapter().getItemCount() - 1) {
            loadingMore = true;
            loadMoreListener.onLoadMore();
        }
    }

    public interface OnLoadMoreListener {
        void onLoadMore();
    }
}
