/*
 * Drives auto-scrolling: a message with what 1 advances the pager and schedules the next tick,
 * forming a loop; returning false lets the Handler's own handleMessage also run.
 */
package com.qihoo360.bobao.widget;

import android.os.Handler;
import android.os.Message;

class PagerHandlerCallback implements Handler.Callback {
    final ViewPager viewPager;

    PagerHandlerCallback(ViewPager pager) {
        viewPager = pager;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                viewPager.scrollToNext();
                viewPager.scheduleAutoScroll();
                break;
            default:
                break;
        }
        return false;
    }
}
