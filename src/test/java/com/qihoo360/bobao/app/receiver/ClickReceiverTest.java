/*
 * Sends an explicit broadcast to ClickReceiver that wraps a detail intent, then checks that two
 * activities were started: the detail, and the main screen started before it.
 */
package com.qihoo360.bobao.app.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.qihoo360.bobao.app.activity.MainActivity;
import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.model.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

// A notification click opens its real_intent above the main screen.
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ClickReceiverTest {

    @Test
    public void opensTheRealIntentAboveTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        Article article = new Article();
        article.url = "http://m.portal.example/news/appdetail/7.html";
        // The wrapped intent is built like a detail launch: the target class, msg_type 0 and the
        // article under info.
        Intent real = new Intent(app, NewsDetail2Activity.class).putExtra("msg_type", 0).putExtra("info", article);
        app.sendBroadcast(new Intent(app, ClickReceiver.class).putExtra(ClickReceiver.EXTRA_REAL_INTENT, real));
        // The broadcast is delivered on the main looper, which has to be idled before the started
        // activities are read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent opened = shadowOf(app).getNextStartedActivity(); // the most recent first
        assertEquals(NewsDetail2Activity.class.getName(), opened.getComponent().getClassName());
        assertEquals(article.url, ((Article) opened.getParcelableExtra("info")).url);
        // The second read returns the earlier start, the main screen, which places it beneath the
        // detail.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }
}
