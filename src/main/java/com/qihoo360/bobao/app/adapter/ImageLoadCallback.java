/*
 * Reacts to one image page's load result by showing the bitmap on success and, on either outcome,
 * hiding that page's progress bar, which it finds through the pager's map by image key.
 */
package com.qihoo360.bobao.app.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.qihoo360.bobao.content.ImageLoader;

class ImageLoadCallback extends ImageLoader.LoadCallback {

    final ImagePagerAdapter owner;

    ImageLoadCallback(ImagePagerAdapter owner, ImageView imageView, String key) {
        super(imageView, key);
        this.owner = owner;
    }
    @Override
    public void onLoadFailed(String key) {
        super.onLoadFailed(key);
        // The bar can be missing when its page was destroyed before loading ended, hence the null
        // check.
        ProgressBar progressBar = (ProgressBar) owner.progressBars.get(key);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLoaded(Bitmap bitmap, String key) {
        super.onLoaded(bitmap, key);
        imageView.setVisibility(View.VISIBLE);
        imageView.setImageBitmap(bitmap);
        ProgressBar progressBar = (ProgressBar) owner.progressBars.get(key);
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
    }
}
