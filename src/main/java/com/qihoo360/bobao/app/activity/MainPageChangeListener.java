/*
 * Links swipes of the main view pager to the main screen's tab strip and to the stored channel.
 * Each selected page also selects its tab, saves the matching channel through AppHelper and clears
 * that tab's dot, which MainTagLoaderCallbacks sets.
 */
package com.qihoo360.bobao.app.activity;

import android.support.design.widget.TabLayout;

import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.helper.AppHelper;

class MainPageChangeListener extends TabLayout.TabLayoutOnPageChangeListener {
    final MainActivity mainActivity;

    MainPageChangeListener(MainActivity activity, TabLayout tabLayout) {
        super(tabLayout);
        mainActivity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        super.onPageScrolled(position, positionOffset, positionOffsetPixels);
        // Besides the superclass update, the activity's own tab strip is moved with the scroll
        // offset, with selected-text updating switched on.
        mainActivity.tabLayout.setScrollPosition(position, positionOffset, true);

    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        // getTabAt returns null for a position with no tab, so selection is skipped then.
        TabLayout.Tab tab = mainActivity.tabLayout.getTabAt(position);
        if (tab != null) {
            tab.select();
        }

        // A channel's order is its page: page 2 saves "vul".
        int index = position;
        AppHelper.saveChannel(mainActivity, Channel.getStringValue(index));
        // Clears the dot for the page now being viewed.
        mainActivity.setTabDot(position, false);
    }
}
