/*
 * Builds styled Android text by attaching spans to a SpannableStringBuilder made from one fixed
 * string. Each styling method locates its target with text.indexOf, so only the first occurrence
 * of the substring is styled, and a target that is not found leaves the text unchanged. Spans use
 * SPAN_EXCLUSIVE_EXCLUSIVE over index to index plus length; for text "Hello world" and source
 * "world", index is 6 and the span covers 6 to 11. Styling methods return this so calls chain, and
 * getSpannable hands back the result for a TextView.
 */
package com.qihoo360.bobao.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.MaskFilter;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ImageSpan;
import android.text.style.MaskFilterSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.ScaleXSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.URLSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.TextView;

public class SpannableTextBuilder {
    static final boolean DEBUG = false;

    /**
     * normal text style
     */
    public static final int STYLE_NORMAL = 0;

    private String text;
    /**
     * Created once from text and never edited, so indices found in text stay valid for setSpan.
     */
    private SpannableStringBuilder spannable;

    private SpannableTextBuilder(String text) {
        // Rejects null or empty input, so every instance has a non-empty text to search.
        if (TextUtils.isEmpty(text)) {
            throw new IllegalArgumentException("text is null or empty!");
        }
        this.text = text;
        this.spannable = new SpannableStringBuilder(this.text);
    }

    public static SpannableTextBuilder create(String text) {
        return new SpannableTextBuilder(text);
    }

    public SpannableTextBuilder addImageResource(Context context, int resource,
            int verticalAlignment, String source) {
        // Resource ids below zero are skipped; a null context or empty source also adds nothing.
        if (context != null && resource >= 0) {
            if (!TextUtils.isEmpty(source)) {
                int index = text.indexOf(source);
                if (index != -1) {
                    ImageSpan span = new ImageSpan(context, resource, verticalAlignment);
                    spannable.setSpan(span, index, index + source.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return this;
    }

    public SpannableTextBuilder addImageResource(Context context, int resource, String source) {
        // Passes 0, which is ImageSpan.ALIGN_BOTTOM, unlike addDrawable(drawable, source), which
        // defaults to ALIGN_BASELINE.
        return addImageResource(context, resource, 0, source);
    }

    public SpannableTextBuilder addBitmap(Context context, Bitmap bitmap, int verticalAlignment,
            String source) {
        if (context != null && bitmap != null) {
            // Wraps the bitmap with the context's resources so its density is taken into account,
            // then delegates the lookup and span to addDrawable.
            Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
            return addDrawable(drawable, verticalAlignment, source);
        }
        return this;
    }

    public SpannableTextBuilder addBitmap(Context context, Bitmap bitmap, String source) {
        return addBitmap(context, bitmap, 0, source);
    }

    public SpannableTextBuilder addImageUri(Context context, Uri uri, int verticalAlignment,
            String source) {
        if (context != null && uri != null) {
            if (!TextUtils.isEmpty(source)) {
                int index = text.indexOf(source);
                if (index != -1) {
                    // ImageSpan resolves the uri into a drawable itself when it needs to draw it.
                    ImageSpan span = new ImageSpan(context, uri, verticalAlignment);
                    spannable.setSpan(span, index, index + source.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return this;
    }

    public SpannableTextBuilder addImageUri(Context context, Uri uri, String source) {
        return addImageUri(context, uri, 0, source);
    }

    public SpannableTextBuilder addDrawable(Drawable drawable, int verticalAlignment, String source) {
        if (drawable != null) {
            // Unlike the other methods, source is not checked for emptiness: an empty string
            // matches at index 0 and gives a zero-length span.
            int index = text.indexOf(source);
            if (index != -1) {
                // ImageSpan sizes the image from the drawable's bounds, so they are set to its
                // intrinsic size; with zero bounds the image would take no space.
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                    .getIntrinsicHeight());
                ImageSpan span = new ImageSpan(drawable, verticalAlignment);
                spannable.setSpan(span, index, index + source.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableTextBuilder addDrawable(Drawable drawable, String source) {
        // Defaults to ALIGN_BASELINE, which is 1, rather than the 0 used by the other short image
        // overloads.
        return addDrawable(drawable, ImageSpan.ALIGN_BASELINE, source);
    }

    public SpannableTextBuilder addDrawableWithSource(Drawable drawable, String drawableSource,
            int verticalAlignment, String source) {
        if (drawable != null && !TextUtils.isEmpty(drawableSource)) {
            if (!TextUtils.isEmpty(source)) {
                int index = text.indexOf(source);
                if (index != -1) {
                    drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable
                        .getIntrinsicHeight());
                    // The drawableSource string is stored on the span and returned by its
                    // getSource, separately from the text range it replaces.
                    android.text.style.ImageSpan span = new android.text.style.ImageSpan(drawable,
                        drawableSource, verticalAlignment);
                    spannable.setSpan(span, index, index + source.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
        return this;
    }

    public SpannableTextBuilder addDrawableWithSource(Drawable drawable, String drawableSource,
            String source) {
        // Uses alignment 0, bottom, like the other short image overloads.
        return addDrawableWithSource(drawable, drawableSource, 0, source);
    }

    public SpannableTextBuilder addClickable(TextView textView, String subText,
            SpanClickListener onClickListener) {
        // Color -1 tells ClickSpan to use the paint's link color; the span is underlined by
        // default.
        return addClickable(textView, subText, onClickListener, -1, true);
    }

    public SpannableTextBuilder addClickable(TextView textView, String subText,
            SpanClickListener onClickListener, int color) {
        return addClickable(textView, subText, onClickListener, color, true);
    }

    public SpannableTextBuilder addClickable(TextView textView, String subText,
            SpanClickListener onClickListener, int color, boolean underline) {
        // A TextView is needed to enable click handling, so without one no span is added.
        if (textView == null) {
            return this;
        }
        if (!TextUtils.isEmpty(subText)) {
            if (onClickListener != null) {
                int index = text.indexOf(subText);
                if (index != -1) {
                    ClickSpan clickSpan = new ClickSpan(onClickListener, color, underline);
                    spannable.setSpan(clickSpan, index, index + subText.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // A transparent highlight hides the selection tint that LinkMovementMethod
                    // would otherwise draw on a pressed span.
                    textView.setHighlightColor(android.graphics.Color.TRANSPARENT);
                    // Without LinkMovementMethod the TextView does not dispatch touches to
                    // ClickableSpan.onClick; it is set only when a span is actually added.
                    textView.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        }
        return this;
    }

    public SpannableTextBuilder setRelativeSize(String source, float proportion) {
        if (!TextUtils.isEmpty(source)) {
            int index = text.indexOf(source);
            if (index != -1) {
                // A proportion of 1.5 draws the matched text at 1.5 times the surrounding size.
                RelativeSizeSpan span = new RelativeSizeSpan(proportion);
                spannable.setSpan(span, index, index + source.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableTextBuilder setAbsoluteSize(String source, int sizeInPx, boolean dip) {
        if (!TextUtils.isEmpty(source)) {
            int index = text.indexOf(source);
            if (index != -1) {
                // With dip true, sizeInPx is read as density-independent pixels and scaled by
                // screen density; with false it is raw pixels.
                AbsoluteSizeSpan span = new AbsoluteSizeSpan(sizeInPx, dip);
                spannable.setSpan(span, index, index + source.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableTextBuilder setMaskFilter(String source, MaskFilter maskFilter) {
        if (!TextUtils.isEmpty(source)) {
            int index = text.indexOf(source);
            if (index != -1) {
                // The MaskFilter, for example a blur or emboss filter, is applied to the paint of
                // the matched text.
                MaskFilterSpan maskFilterSpan = new MaskFilterSpan(maskFilter);
                spannable.setSpan(maskFilterSpan, index, index + source.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableTextBuilder underline(String source) {
        if (!TextUtils.isEmpty(source)) {
            int index = text.indexOf(source);
            if (index != -1) {
                spannable.setSpan(new UnderlineSpan(), index, index + source.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableTextBuilder strikethrough(String source) {
        if (!TextUtils.isEmpty(source)) {
            int index = text.indexOf(source);
            if (index != -1) {
                spannable.setSpan(new StrikethroughSpan(), index, index + source.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableTextBuilder subscript(String source) {
        if (!TextUtils.isEmpty(source)) {
            int index = text.indexOf(source);
            if (index != -1) {
                spannable.setSpan(new SubscriptSpan(), index, index + source.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableTextBuilder superscript(String source) {
        if (!TextUtils.isEmpty(source)) {
            int index = text.indexOf(source);
            if (index != -1) {
                spannable.setSpan(new SuperscriptSpan(), index, index + source.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableTextBuilder setScaleX(String source, float size) {
        if (!TextUtils.isEmpty(source)) {
            int index = text.indexOf(source);
            if (index != -1) {
                // A size of 2 stretches the glyphs to twice their normal width; height is
                // unchanged.
                ScaleXSpan span = new ScaleXSpan(size);
                spannable.setSpan(span, index, index + source.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableTextBuilder setAbsoluteSize(String source, int sizeInPx) {
        // Defaults dip to true, so the value is treated as dp, not raw pixels.
        return setAbsoluteSize(source, sizeInPx, true);
    }

    public SpannableTextBuilder setForegroundAlpha(String source, int alpha) {
        if (!TextUtils.isEmpty(source)) {
            int index = text.indexOf(source);
            if (index != -1) {
                AlphaForegroundColorSpan span = new AlphaForegroundColorSpan(alpha);
                spannable.setSpan(span, index, index + source.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    public SpannableTextBuilder setBackgroundColor(String source, int color) {
        if (!TextUtils.isEmpty(source)) {
            int index = text.indexOf(source);
            if (index != -1) {
                // color is an ARGB int; 0x80FF0000 paints a half-transparent red behind the
                // matched text.
                BackgroundColorSpan span = new BackgroundColorSpan(color);
                spannable.setSpan(span, index, index + source.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    /**
     * textStyle is a Typeface style value such as BOLD (1) or ITALIC (2); 0, the class's
     * STYLE_NORMAL, adds no weight or slant.
     */
    public SpannableTextBuilder setStyle(String source, int textStyle) {
        if (!TextUtils.isEmpty(source)) {
            int index = text.indexOf(source);
            if (index != -1) {
                // 参考：android.graphics.Typeface
                StyleSpan span = new StyleSpan(textStyle);
                spannable.setSpan(span, index, index + source.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return this;
    }

    /**
     * @return the spannable
     */
    public SpannableStringBuilder getSpannable() {
        // Returns the live builder, not a copy, so styling applied after this call also shows in
        // the returned object.
        return spannable;
    }

    public SpannableTextBuilder addUrl(String keyword, String url) {
        if ( TextUtils.isEmpty(keyword)) {
            return this;
        }
        
        // Only http and https URLs are linked; for example an ftp address or a null url leaves the
        // text unchanged.
        if (!URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url)) {
            return this;
        }
        
        int index = text.indexOf(keyword);
        if (index == -1) {
            return this;
        }
        
        // URLSpan opens the url via an ACTION_VIEW intent when clicked, which needs the TextView
        // to have a LinkMovementMethod, for example one set by addClickable.
        spannable.setSpan(new URLSpan(url), index, index+keyword.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return this;
    }
    /**
     * Non-static inner span that forwards clicks to a SpanClickListener and controls its own color
     * and underline.
     */
    class ClickSpan extends ClickableSpan {

        SpanClickListener listener;
        int mColor;
        boolean underlined;

        public ClickSpan(SpanClickListener listener) {
            // -1 selects the paint's link color in updateDrawState.
            this(listener, -1);
        }

        public ClickSpan(SpanClickListener listener, int color) {
            this(listener, color, true);
        }

        public ClickSpan(SpanClickListener listener, int color, boolean underlined) {
            this.listener = listener;
            this.mColor = color;
            this.underlined = underlined;
        }

        @Override
        public void onClick(View widget) {
            if (this.listener != null) {
                this.listener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The superclass sets link color and underline first; the next two lines then override
            // both.
            super.updateDrawState(ds);
            // Because -1 is also opaque white as an ARGB int, passing white yields the link color
            // instead.
            ds.setColor(mColor == -1 ? ds.linkColor : mColor);
            ds.setUnderlineText(underlined);
        }
    }

    /**
     * ALIGN_SPAN has the same value as ALIGN_BASELINE, 1.
     */
    public static final int ALIGN_SPAN = ImageSpan.ALIGN_BASELINE;
    public static final int ALIGN_BOTTOM = ImageSpan.ALIGN_BOTTOM;
    public static final int ALIGN_BASELINE = ImageSpan.ALIGN_BASELINE;
    /**
     * Derived from ALIGN_BASELINE: 1 + 1 gives 2 here and 1 + 2 gives 3 for ALIGN_TOP.
     */
    public static final int ALIGN_CENTER = ImageSpan.ALIGN_BASELINE + 1;
    public static final int ALIGN_TOP = ImageSpan.ALIGN_BASELINE + 2;

    /**
     * Callback that ClickSpan.onClick invokes with the clicked view.
     */
    public interface SpanClickListener {
        public void onClick(View widget);
    }

}
