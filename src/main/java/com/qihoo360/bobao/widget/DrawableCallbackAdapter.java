/*
 * Relays a child drawable's invalidate, schedule and unschedule callbacks to the wrapped
 * MaterialProgressDrawable's own self-methods, so redraws and timed runnables go through whatever
 * callback that host drawable has; the reporting drawable argument is ignored.
 */
package com.qihoo360.bobao.widget;

import android.graphics.drawable.Drawable;

class DrawableCallbackAdapter implements Drawable.Callback {

    final MaterialProgressDrawable progressDrawable;

    DrawableCallbackAdapter(MaterialProgressDrawable materialProgressDrawable) {
        progressDrawable = materialProgressDrawable;
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        progressDrawable.invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        progressDrawable.scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        progressDrawable.unscheduleSelf(what);
    }
}
