/*
 * Timer task that, on each tick while the icon exists and is visible, posts message 1 so slideStep
 * runs on the handler's thread.
 */
package com.qihoo.push.util;

import android.view.View;

import java.util.TimerTask;

class IconRefreshTask extends TimerTask {
   final FloatIconManager owner;

   IconRefreshTask(FloatIconManager owner) {
      this.owner = owner;
   }

   @Override
   public void run() {
      if(this.owner.floatView != null && this.owner.floatView.getVisibility() == View.VISIBLE) {
         this.owner.mHandler.sendEmptyMessage(1);
      }

   }
}
