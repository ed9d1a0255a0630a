/*
 * The locked flag, set by setLocked or flipped by toggleLock, makes both touch interception and
 * touch handling return false without calling the superclass.
 */
package com.qihoo360.bobao.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * A ViewPager that can be locked against paging and that swallows the
 * IllegalArgumentException thrown while intercepting multi-touch events.
 */

public class HackyViewPager extends ViewPager {
    private boolean locked = false;

    public HackyViewPager(Context context) {
        super(context);
    }

    public HackyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void toggleLock() {
        locked = !locked;
    }

    public boolean isLocked() {
        return locked;
    }

    /**
     * While unlocked, a thrown IllegalArgumentException is logged and treated as not intercepting,
     * so the gesture goes on to the children.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!this.locked) {
            try {
                return super.onInterceptTouchEvent(event);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
                return false;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The short circuit skips the superclass handler while locked, so it sees no touch events
        // until the lock is released.
        return !this.locked && super.onTouchEvent(event);
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }
}
