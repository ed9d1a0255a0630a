package com.qihoo360.bobao.text;

import android.text.TextPaint;
import android.text.style.CharacterStyle;

/**
 * Draws its text at the given alpha (0-255) of the text's own colour.
 */
class AlphaForegroundColorSpan extends CharacterStyle {
    private final int alpha;

    AlphaForegroundColorSpan(int alpha) {
        this.alpha = alpha;
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setAlpha(alpha);
    }
}
