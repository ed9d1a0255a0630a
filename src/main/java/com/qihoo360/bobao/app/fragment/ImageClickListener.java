/*
 * Closes the image viewer by calling finish on the owning ImagePagerActivity when the pager is
 * clicked.
 */
package com.qihoo360.bobao.app.fragment;

import android.view.View;

class ImageClickListener implements View.OnClickListener {

    final ImagePagerActivity owner;

    ImageClickListener(ImagePagerActivity parent) {
        this.owner = parent;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}
