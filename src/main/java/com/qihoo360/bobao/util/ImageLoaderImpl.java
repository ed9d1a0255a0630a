package com.qihoo360.bobao.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Fetch and decode of ImageLoader's bitmaps.
 */
public class ImageLoaderImpl {

    /** The view's size, else its layout size, else the screen's. */
    public static Point getViewSize(ImageView view) {
        DisplayMetrics dm = view.getResources().getDisplayMetrics();
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        int w = view.getWidth() > 0 ? view.getWidth() : lp != null && lp.width > 0 ? lp.width : dm.widthPixels;
        int h = view.getHeight() > 0 ? view.getHeight() : lp != null && lp.height > 0 ? lp.height : dm.heightPixels;
        return new Point(w, h);
    }

    /** Downloads the image and decodes it scaled down by powers of 2 to about w x h (0 x 0: full size); null on failure. */
    public static Bitmap loadBitmap(String url, int w, int h) {
        byte[] data = ConvertUtils.fetchUrlBytes(url);
        if (data == null) return null;
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, opts);
        int sample = 1;
        while (w > 0 && h > 0 && opts.outWidth / (sample * 2) >= w && opts.outHeight / (sample * 2) >= h) sample *= 2;
        opts.inJustDecodeBounds = false;
        opts.inSampleSize = sample;
        return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
    }
}
