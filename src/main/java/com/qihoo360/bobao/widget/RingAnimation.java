/*
 * Computes one frame of the progress ring's spin: while the drawable is finishing it delegates to
 * applyFinishTransformation, otherwise it moves the ring's trims and rotation forward from the
 * starting values stored on the ring and sets the whole drawable's rotation.
 */
package com.qihoo360.bobao.widget;

import android.view.animation.Animation;
import android.view.animation.Transformation;

class RingAnimation extends Animation {

    final MaterialProgressDrawable.Ring ring;
    final MaterialProgressDrawable progressDrawable;

    RingAnimation(MaterialProgressDrawable progressDrawable, MaterialProgressDrawable.Ring ring) {
        this.progressDrawable = progressDrawable;
        this.ring = ring;
    }

    @Override
    public void applyTransformation(float interpolatedTime, Transformation t) {
        if (progressDrawable.mFinishing) {
            progressDrawable.applyFinishTransformation(interpolatedTime, ring);
            return;
        }
        // Minimum arc derived from the stroke width relative to the ring's circumference.
        float minRadians = (float) Math.toRadians(ring.getStrokeWidth() / (2 * Math.PI * ring.getCenterRadius()));
        float startingEndTrim = ring.getStartingEndTrim();
        float startingStartTrim = ring.getStartingStartTrim();
        float startingRotation = ring.getStartingRotation();
        // The end trim sweeps 0.8 minus the minimum arc while the start trim sweeps the full 0.8,
        // each shaped by its own interpolator.
        float cyclicLength = 0.8f - minRadians;
        float endTrim = startingEndTrim + cyclicLength * MaterialProgressDrawable.END_TRIM_INTERPOLATOR.getInterpolation(interpolatedTime);
        float startTrim = startingStartTrim + 0.8f * MaterialProgressDrawable.START_TRIM_INTERPOLATOR.getInterpolation(interpolatedTime);
        // When the trims are a full turn or more apart, keep the end half a turn past the start.
        if (Math.abs(endTrim - startTrim) >= 1f) {
            endTrim = startTrim + 0.5f;
        }
        ring.setEndTrim(endTrim);
        ring.setStartTrim(startTrim);
        // The ring itself turns a quarter turn over one cycle, from its stored starting rotation.
        ring.setRotation(startingRotation + 0.25f * interpolatedTime);
        // The first term sweeps 144 degrees per cycle, since 720 / 5 = 144.
        float groupRotation = (720f / 5 * interpolatedTime) + (720f * (progressDrawable.mRotationCount / 5));
        progressDrawable.setRotation(groupRotation);
    }
}
