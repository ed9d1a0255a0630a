/*
 * Eases out quickly: input 0.5 gives t = -0.5, t^5 = -0.03125, result 0.96875.
 */
package com.qihoo360.bobao.widget;

import android.view.animation.Interpolator;

/**
 * Quintic ease-out: (t - 1)^5 + 1.
 */
final class QuinticEaseOutInterpolator implements Interpolator {
    public float getInterpolation(float input) {
        float t = input - 1.0f;
        return (t * (t * t * t * t) + 1.0f);
    }
}
