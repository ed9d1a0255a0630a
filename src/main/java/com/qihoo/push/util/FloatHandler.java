/*
 * Runs on the looper of the thread that built it and turns message code 1 into one slideStep call
 * on its owner.
 */
package com.qihoo.push.util;

import android.os.Handler;
import android.os.Message;

class FloatHandler extends Handler {
   final FloatIconManager owner;

   FloatHandler(FloatIconManager owner) {
      this.owner = owner;
   }

   @Override
   public void handleMessage(Message message) {
      if(message.what == 1) {
         this.owner.slideStep();
      }

      super.handleMessage(message);
   }
}
