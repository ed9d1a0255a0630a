package com.qihoo360.bobao.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.animation.Interpolator;
import android.widget.Scroller;

import java.lang.reflect.Field;

/**
 * Banner pager: while on screen it turns to the next page every few seconds
 * ({@link PagerHandlerCallback}), and its page turns can be slowed down.
 */
public class ViewPager extends android.support.v4.view.ViewPager {

    static final long AUTO_SCROLL_INTERVAL = 5000;

    private final Handler handler = new Handler(new PagerHandlerCallback(this));

    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        scheduleAutoScroll();
    }

    @Override
    protected void onDetachedFromWindow() {
        handler.removeMessages(1);
        super.onDetachedFromWindow();
    }

    void scheduleAutoScroll() {
        handler.removeMessages(1);
        handler.sendEmptyMessageDelayed(1, AUTO_SCROLL_INTERVAL);
    }

    void scrollToNext() {
        if (getAdapter() != null && getAdapter().getCount() > 1) {
            setCurrentItem((getCurrentItem() + 1) % getAdapter().getCount(), true);
        }
    }

    /** Makes each animated page turn last factor times as long. */
    public void setScrollDurationFactor(final int factor) {
        try {
            Field scroller = android.support.v4.view.ViewPager.class.getDeclaredField("mScroller");
            Field interpolator = android.support.v4.view.ViewPager.class.getDeclaredField("sInterpolator");
            scroller.setAccessible(true);
            interpolator.setAccessible(true);
            scroller.set(this, new Scroller(getContext(), (Interpolator) interpolator.get(null)) {
                @Override
                public void startScroll(int startX, int startY, int dx, int dy, int duration) {
                    super.startScroll(startX, startY, dx, dy, duration * factor);
                }
            });
        } catch (ReflectiveOperationException e) {
            // the support ViewPager keeps its own speed
        }
    }
}
