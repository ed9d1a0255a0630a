/*
 * After the base ImageCallback handles a loaded bitmap, finds the view waiting for that URL in the
 * loader's pendingViews and shows the bitmap there.
 */
package com.qihoo360.bobao.content;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

class ImageViewCallback extends ImageLoader.ImageCallback {

    final ImageLoader loader;

    ImageViewCallback(ImageLoader loader, ImageView view, String url) {
        super(view, url);
        this.loader = loader;
    }

    @Override
    public void onLoaded(Bitmap bitmap, String url) {
        super.onLoaded(bitmap, url);
        ImageView v = (ImageView) loader.pendingViews.get(url);
        // A URL with no pending view leaves nothing shown; the view is made visible before its
        // bitmap is set.
        if (v != null) {
            v.setVisibility(View.VISIBLE);
            v.setImageBitmap(bitmap);
        }
    }
}
