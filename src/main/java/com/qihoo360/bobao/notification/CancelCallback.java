/*
 * Handler callback that removes a notification when a delayed message with what 999 arrives; the
 * message's obj must be the NotificationInfo whose id is cancelled through the builder's
 * NotificationManager.
 */
package com.qihoo360.bobao.notification;

import android.os.Handler;
import android.os.Message;

import com.qihoo360.bobao.model.NotificationInfo;

class CancelCallback implements Handler.Callback {

    final NotificationBuilder builder;

    CancelCallback(NotificationBuilder builder) {
        this.builder = builder;
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case CANCEL_WHAT:
                NotificationInfo info = (NotificationInfo)msg.obj;
                if (info != null) {
                    builder.notificationManager.cancel(info.id);
                }
                break;
            default:
                break;
        }
        // False leaves the message unhandled, so the Handler's own handleMessage still runs.
        return false;
    }

    private static final int CANCEL_WHAT = 999;

}
