/*
 * Handles the ring animation's cycle boundaries: each repeat saves the ring's current values as
 * the next cycle's starting point, switches color and moves the start trim to the end trim, while
 * the drawable's mRotationCount is reset when the animation starts.
 */
package com.qihoo360.bobao.widget;

import android.view.animation.Animation;

class RingAnimationListener implements Animation.AnimationListener {

    final MaterialProgressDrawable.Ring ring;
    final MaterialProgressDrawable progressDrawable;

    RingAnimationListener(MaterialProgressDrawable progressDrawable, MaterialProgressDrawable.Ring ring) {
        this.progressDrawable = progressDrawable;
        this.ring = ring;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        progressDrawable.mRotationCount = 0;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // do nothing
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        ring.storeOriginals();
        ring.goToNextColor();
        ring.setStartTrim(ring.getEndTrim());
        if (progressDrawable.mFinishing) {
            // finished closing the ring
            progressDrawable.mFinishing = false;
            animation.setDuration(1333L);
            ring.setShowArrow(false);
        } else {
            // Counts cycles modulo 5, so after 4 it wraps back to 0.
            progressDrawable.mRotationCount = (progressDrawable.mRotationCount + 1) % 5;
        }
    }
}
