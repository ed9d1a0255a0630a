/*
 * Shows notifications through the system NotificationManager and can remove them after a delay.
 * The NotificationInfo-based methods build with NotificationCompat and post via postNotification
 * on the shared instance from getInstance. showNotificationWithDelay posts the notification, then
 * queues a message on a Handler whose CancelCallback cancels the same id when it fires.
 */
package com.qihoo360.bobao.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.NotificationCompat;

import com.qihoo360.bobao.model.NotificationInfo;

import java.util.concurrent.TimeUnit;

public class NotificationBuilder {
    public static final int NOTIFICATION_ID = 1000;
    NotificationManager notificationManager;
    private static NotificationBuilder mInstance;

    /**
     * Must equal the value CancelCallback switches on, or delayed cancel messages are ignored.
     */
    private static final int CANCEL_WHAT = 999;

    /**
     * Put the notification into the notification manager to be displayed.
     */
    public void postNotification(int id, Notification notification) {
        notificationManager.notify(id, notification);
    }

    public NotificationBuilder(Context context) {
        this.mContext = context;
        notificationManager = (NotificationManager)context
            .getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /**
     * Lazily creates one shared instance; only the context from the first call is kept, and
     * contexts passed later are ignored.
     */
    public static NotificationBuilder getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new NotificationBuilder(context);
        }
        return mInstance;
    }

    public void showSimpleNotification(Context context, String ticker, String title, String text,
            PendingIntent pendingIntent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context
            .getApplicationContext());
        builder.setTicker(ticker);
        builder.setContentTitle(title);
        builder.setContentText(text);
        builder.setContentIntent(pendingIntent);
        builder.setSmallIcon(context.getApplicationInfo().icon);
        // Always uses id 1000, so each simple notification replaces the previous one posted by
        // this method.
        notificationManager.notify(NOTIFICATION_ID, builder.build());
    }

    public void show(NotificationInfo notificationInfo) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setTicker(notificationInfo.ticker);
        builder.setContentTitle(notificationInfo.title);
        builder.setContentText(notificationInfo.intro);
        builder.setContentIntent(notificationInfo.contentIntent);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setSmallIcon(mContext.getApplicationInfo().icon);
        // Posts through the shared instance rather than this one, so the notification reaches that
        // instance's manager.
        NotificationBuilder.getInstance(mContext).postNotification(notificationInfo.id,
            builder.build());
    }

    /**
     * Handler(Callback) binds to the Looper of the thread constructing this object, so cancels run
     * on that thread; construction throws on a thread without a Looper.
     */
    private final Handler handler = new Handler(new CancelCallback(this));

    /**
     * Shows the notification and cancels it after the given number of seconds.
     */
    public void showNotificationWithDelay(NotificationInfo notificationInfo, int delay_seconds) {
        show(notificationInfo);
        Message msg = handler.obtainMessage(CANCEL_WHAT);
        msg.obj = notificationInfo;
        // For example delay_seconds 5 gives 5000 ms before CancelCallback cancels
        // notificationInfo.id.
        long delayMills = TimeUnit.SECONDS.toMillis(delay_seconds);
        handler.sendMessageDelayed(msg, delayMills);
    }

    public void showNotification(NotificationInfo notificationInfo, boolean isFull) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext);
        builder.setTicker(notificationInfo.ticker);
        builder.setContentTitle(notificationInfo.title);
        builder.setContentText(notificationInfo.intro);
        builder.setContentIntent(notificationInfo.contentIntent);
        builder.setAutoCancel(true);
        builder.setDefaults(Notification.DEFAULT_SOUND);
        builder.setSmallIcon(mContext.getApplicationInfo().icon);
        if (isFull) {
            // Reuses the content intent as the full-screen intent, with the high-priority flag set
            // to true.
            builder.setFullScreenIntent(notificationInfo.contentIntent, true);
        }
        NotificationBuilder.getInstance(mContext).postNotification(notificationInfo.id,
            builder.build());
    }

    private Context mContext;

    public void showBasicNotification(Context context, String ticker, String title, String text) {
        // A null PendingIntent means tapping the notification launches nothing.
        showSimpleNotification(context, ticker, title, text, null);
    }

}
