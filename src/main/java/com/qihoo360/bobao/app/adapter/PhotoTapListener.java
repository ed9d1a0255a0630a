/*
 * Closes the hosting activity when the photo inside an image page is tapped; the pager's context
 * has to be an Activity for the cast.
 */
package com.qihoo360.bobao.app.adapter;

import android.app.Activity;
import android.view.View;

import uk.co.senab.photoview.PhotoViewAttacher;

class PhotoTapListener implements PhotoViewAttacher.OnViewTapListener {

    final ImagePagerAdapter owner;

    PhotoTapListener(ImagePagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        ((Activity) owner.getContext()).finish();
    }
}
