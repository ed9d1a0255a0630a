/*
 * Checks that starting MainActivity fetches the pushes newer than the stored push id and posts
 * each as a notification. A second start must post nothing, because the stored id has advanced to
 * the last push seen. setUp uses ReadingTests for the server and singletons and clears the
 * NotificationBuilder instance by reflection.
 */
package com.qihoo360.bobao.app.activity;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.bobao.app.ReadingTests;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.helper.AppHelper;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.notification.NotificationBuilder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The main screen pulls the pushes missed since the last push id into notifications. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MissedPushesTest {

    @Before
    public void setUp() throws Exception {
        ReadingTests.setUp();
        Field f = NotificationBuilder.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        // Nulling the static mInstance field makes the next use build a fresh builder with this
        // test's Application.
        f.set(null, null);
    }

    @After
    public void tearDown() {
        ReadingTests.tearDown();
    }

    @Test
    public void missedPushesBecomeNotificationsOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final ShadowNotificationManager nm = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        Robolectric.buildActivity(MainActivity.class).setup();
        // Two missed pushes arrive. Waiting on the manager's count covers the background fetch,
        // and the stored push id is then "2".
        ReadingTests.waitFor(() -> nm.size() == 2);
        assertEquals("2", AppHelper.getPushId(app));

        Notification n = nm.getNotification(1);
        assertEquals("OpenSSL heap overflow", n.extras.getString(Notification.EXTRA_TITLE));
        Intent[] opens = shadowOf(n.contentIntent).getSavedIntents();
        // The content intent can carry a chain of intents, so the last one saved is the one that
        // opens the detail screen.
        Intent detail = opens[opens.length - 1];
        assertEquals(NewsDetail2Activity.class.getName(), detail.getComponent().getClassName());
        Article article = detail.getParcelableExtra("info");
        assertEquals("201", article.id);
        assertEquals(Channel.BUG.name(), article.category);

        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        final MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get(); // next start
        // The notifications were cancelled, so any new one would show in the count. The test waits
        // for the loaders to finish, because no notification is expected to appear.
        ReadingTests.waitFor(() -> !again.getSupportLoaderManager().hasRunningLoaders());
        assertEquals(0, nm.size()); // nothing new since push id 2
    }
}
