/*
 * Resets the vertical pager's scroll state to 0, then repopulates its pages, in that order.
 */
package com.qihoo360.bobao.widget;

class PopulateRunnable implements Runnable {
    final VerticalViewPager verticalPager;

    PopulateRunnable(VerticalViewPager pager) {
        verticalPager = pager;
    }

    @Override
    public void run() {
        verticalPager.setScrollState(0);
        verticalPager.populate();
    }
}
