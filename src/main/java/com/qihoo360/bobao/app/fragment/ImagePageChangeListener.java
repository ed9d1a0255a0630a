/*
 * Keeps ImagePagerActivity's page indicator in step with the pager by rewriting it on each page
 * selection.
 */
package com.qihoo360.bobao.app.fragment;

import android.support.v4.view.ViewPager;

class ImagePageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final ImagePagerActivity owner;

    ImagePageChangeListener(ImagePagerActivity parent) {
        owner = parent;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);

        // The position is 1-based: position 2 with 5 URLs reads 第 3 / 5 页.
        owner.pageIndicator.setText(String.format("第 %1$d / %2$d 页", position + 1,
                owner.urlList.size()));

    }
}
