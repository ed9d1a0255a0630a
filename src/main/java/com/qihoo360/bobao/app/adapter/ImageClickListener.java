/*
 * Closes the hosting activity when an image page is tapped; the pager's context must be an
 * Activity for the cast.
 */
package com.qihoo360.bobao.app.adapter;

import android.app.Activity;
import android.view.View;

class ImageClickListener implements View.OnClickListener {

    final ImagePagerAdapter owner;

    ImageClickListener(ImagePagerAdapter owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        ((Activity) owner.getContext()).finish();
    }
}
