/*
 * Checks the app's push path end to end under Robolectric. PushServer is started, then PushService
 * is created and given a start command. JSON messages are sent to addresses of the form client id
 * plus "@20002". The test polls until the server accepts a message and the matching notifications
 * appear. It then reads each notification's title and the intent it opens. Finally it saves a
 * logged-in user and waits for the server to list the address built from that user's qid.
 */
package com.qihoo360.bobao.app.service;

import static com.qihoo360.bobao.app.ReadingTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.app.fragment.WeeklyNewsDetailFragment;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.util.DeviceUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNotificationManager;

import stubs.push.PushServer;

// The app's own push through the stand-in: a message becomes the notification of its msg_type; login restarts the client.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PushServiceTest {

    /**
     * The saved intents come from the notification's PendingIntent. The last one is the activity
     * the user lands on; with a single intent it is the only entry.
     */
    static Intent opened(Notification n) {
        Intent[] stack = shadowOf(n.contentIntent).getSavedIntents();
        return stack[stack.length - 1];
    }

    @Test
    public void messagesBecomeNotificationsOfTheirTypeAndLoginRestartsTheClient() throws Exception {
        PushServer.start();
        Application app = RuntimeEnvironment.getApplication();
        // The service is created and sent one start command, with flags 0 and start id 1.
        Robolectric.buildService(PushService.class).create().startCommand(0, 1);
        // The same "@20002" suffix is used later for the logged-in user, as "1001@20002".
        String device = DeviceUtil.getClientId(app) + "@20002";
        String url = "http://m.portal.example/news/appdetail/7.html";
        // Here send is the condition that waitFor polls, so the first message also waits until the
        // client can be reached. The second send is then expected to succeed straight away.
        waitFor(() -> PushServer.send(device, "{\"msg_type\":0,\"id\":5,\"ticker\":\"T\",\"title\":\"News\","
                + "\"text\":\"Intro\",\"data\":{\"id\":\"7\",\"url\":\"" + url + "\"}}"));
        assertTrue(PushServer.send(device, "{\"msg_type\":1,\"id\":6,\"title\":\"Weekly\",\"data\":{\"weekly_id\":\"12\"}}"));
        ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));
        // Only the later id 6 is awaited. Reading id 5 right after relies on the messages being
        // handled in the order they were sent.
        waitFor(() -> notifications.getNotification(6) != null);

        // Notifications are looked up by the message's "id" field, 5 and 6, and not by msg_type.
        Notification news = notifications.getNotification(5);
        assertEquals("News", String.valueOf(news.extras.getCharSequence(Notification.EXTRA_TITLE)));
        Intent detail = opened(news);
        assertEquals(NewsDetail2Activity.class.getName(), detail.getComponent().getClassName());
        // The Article passed as "info" must carry the url from the message's data object
        // unchanged.
        assertEquals(url, ((Article) detail.getParcelableExtra("info")).url);
        Intent weekly = opened(notifications.getNotification(6));
        assertEquals(SingleFragmentActivity.class.getName(), weekly.getComponent().getClassName());
        assertEquals(WeeklyNewsDetailFragment.class.getName(), weekly.getStringExtra("fragment_classname"));
        // weekly_id arrives as the JSON string "12" and must become the int extra 12. The default
        // -1 shows up if the extra is missing.
        assertEquals(12, weekly.getIntExtra("id", -1));

        UserProfile user = new UserProfile();
        user.qid = "1001";
        // Saving a user with qid "1001" counts as a login. The server should then see a client
        // under "1001@20002".
        AccountManager.getInstance(app).saveUser(user, null);
        waitFor(() -> PushServer.clients().contains("1001@20002"));
        // A msg_type 5 message has only a title and no data, and it must still produce
        // notification 8.
        assertTrue(PushServer.send("1001@20002", "{\"msg_type\":5,\"id\":8,\"title\":\"Mine\"}"));
        waitFor(() -> notifications.getNotification(8) != null);
    }
}
