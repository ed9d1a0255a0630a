/*
 * A page-change listener that rewrites the owning ImagePagerFragment's label as "第 n/total 页",
 * turning the zero-based position into a one-based number. For example, position 0 of 4 images
 * shows 1/4.
 */
package com.qihoo360.bobao.app.fragment;

import android.support.v4.view.ViewPager;

class PageIndicatorListener extends ViewPager.SimpleOnPageChangeListener {
    final ImagePagerFragment owner;

    PageIndicatorListener(ImagePagerFragment imagePagerFragment) {
        owner = imagePagerFragment;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        owner.pageIndicator.setText("第 " + (position + 1) + "/" + owner.imageUrls.size() + " 页");
    }
}
