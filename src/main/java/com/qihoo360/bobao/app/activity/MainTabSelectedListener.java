/*
 * Makes a tab tap switch the main view pager to the tapped page at once.
 */
package com.qihoo360.bobao.app.activity;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;

class MainTabSelectedListener extends TabLayout.ViewPagerOnTabSelectedListener {
    final MainActivity mainActivity;

    MainTabSelectedListener(MainActivity activity, ViewPager viewPager) {
        super(viewPager);
        mainActivity = activity;
    }

    @Override
    public void onTabSelected(final TabLayout.Tab tab) {
        // The superclass is not called. Passing false jumps straight to the page without a smooth
        // scroll.
        mainActivity.mViewPager.setCurrentItem(tab.getPosition(), false);
    }
}
