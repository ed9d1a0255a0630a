/*
 * Runs a Robolectric end-to-end test of the push SDK against PushServer. PushAgent starts,
 * HostShadows starts the services, and the client registers under an id ending in @10001. Three
 * display types are then checked by their effects. A notification posts a system notification
 * whose tap intent opens QStatActivity with the message id. An alert adds a QFloatLayout window,
 * and a tap on it removes the window and opens QStatActivity. Any other type goes out as the
 * com.qihoo.push.app.msg broadcast with the raw JSON as payload.
 */
package com.qihoo.push.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.qihoo.push.PushAgent;
import com.qihoo.push.QStatActivity;
import com.qihoo.push.util.QFloatLayout;
import com.qihoo360.bobao.HostShadows;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import stubs.push.PushServer;

// The push SDK against the stand-in: session, then a pushed notification, float icon (alert) and app message.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class QPushSessionTest {

    static void await(Callable<Boolean> condition) throws Exception {
        boolean met = condition.call();
        for (int i = 0; i < 500 && !met; i++, met = condition.call()) {
            Thread.sleep(20);
            // Each round runs work posted to the main looper, so that effects the SDK schedules
            // there can appear before the next check.
            ShadowLooper.idleMainLooper();
        }
        assertTrue(met);
    }

    @Test
    public void pushesBecomeNotificationFloatIconAndAppBroadcast() throws Exception {
        PushServer.start();
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(0, PushAgent.start(app));
        HostShadows.startServices(app); // on a connected device, as the system does for startService
        // Runs the main-thread work queued by the service start before registerId is read.
        ShadowLooper.idleMainLooper();
        String client = PushClient.registerId;
        assertTrue(client.endsWith("@10001")); // registerId@QHPUSH_APPID
        // Waits until the server lists this client, so the sends below have a connection to reach.
        await(() -> PushServer.clients().contains(client));

        // notification -> NotifyProcessor, opening QStatActivity
        assertTrue(PushServer.send(client, "{\"msgId\":\"m1\",\"displayType\":\"notification\",\"body\":"
                + "{\"title\":\"Title\",\"text\":\"Text\",\"url\":\"http://m.portal.example/\"}}"));
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // The test polls because delivery happens away from the test thread, and this first
        // notification must be the only one.
        await(() -> notifications.size() == 1);
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Title", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TITLE)));
        // getSavedIntent returns the intent held in the content PendingIntent, which must open
        // QStatActivity with msgId m1.
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(QStatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("m1", open.getStringExtra("msgId"));
        // one that names an app gets its text and tap as well
        assertTrue(PushServer.send(client, "{\"msgId\":\"m3\",\"displayType\":\"notification\",\"body\":"
                + "{\"title\":\"Other\",\"text\":\"Text\",\"app\":\"com.qihoo360.bobao\"}}"));
        await(() -> notifications.size() == 2);
        // The test relies on no order in getAllNotifications; the new notification is found as the
        // one that is not shown.
        Notification named = notifications.getAllNotifications().stream().filter(n -> n != shown).findFirst().get();
        assertEquals("Other", String.valueOf(named.extras.getCharSequence(Notification.EXTRA_TITLE)));
        assertEquals("m3", shadowOf(named.contentIntent).getSavedIntent().getStringExtra("msgId"));

        // alert -> float icon; a tap removes it and opens QStatActivity
        assertTrue(PushServer.send(client, "{\"msgId\":\"m2\",\"displayType\":\"alert\",\"body\":"
                + "{\"text\":\"Alert\",\"url\":\"http://m.portal.example/\"}}"));
        ShadowWindowManagerImpl windows = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
        // The alert must add exactly one view to the window manager.
        await(() -> windows.getViews().size() == 1);
        View icon = windows.getViews().get(0);
        assertTrue(icon instanceof QFloatLayout);
        long now = SystemClock.uptimeMillis();
        // Down and up land at the same point and instant with no move between, so the view sees a
        // tap rather than a drag.
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        // getNextStartedActivity returns the intent the tap launched.
        Intent tapped = shadowOf(app).getNextStartedActivity();
        assertEquals(QStatActivity.class.getName(), tapped.getComponent().getClassName());
        assertEquals("m2", tapped.getStringExtra("msgId"));
        assertTrue(windows.getViews().isEmpty());

        // anything else -> the app's own broadcast
        String message = "{\"displayType\":\"message\",\"body\":\"hello\"}";
        assertTrue(PushServer.send(client, message));
        // The wait matches both the action and the exact payload, so an unrelated broadcast cannot
        // satisfy it.
        await(() -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "com.qihoo.push.app.msg".equals(i.getAction()) && message.equals(i.getStringExtra("payload"))));
        // Drops the client's server connection at the end of the test.
        PushServer.drop(client);
    }
}
