/*
 * A LoadCallback that, once a bitmap arrives, makes the captured ImageView visible and shows the
 * bitmap; a failure uses the base class's empty handler.
 */
package com.qihoo360.bobao.content;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

/**
 * 供 display 直接把结果设置到 ImageView 上
 */
class ImageViewLoadCallback extends ImageLoader.LoadCallback {
    final ImageLoader owner;

    ImageViewLoadCallback(ImageLoader owner, ImageView v, String url) {
        super(v, url);
        this.owner = owner;
    }

    @Override
    public void onLoaded(Bitmap bitmap, String url) {
        super.onLoaded(bitmap, url);
        //回调中进行设置 view，先进行可见。
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(bitmap);
    }
}
