/*
 * Checks that a logged-in user's clicks and detail-page time end up as rows in the database's
 * click and page event tables. One test logs in qid "2001", then fires three things: an
 * update-check event through StatisticsManager, a notification tap through ClickReceiver, and a
 * start and stop of page time through StatManager. It then polls the database until all three rows
 * exist and checks the fields of each.
 */
package com.qihoo360.bobao.admin;

import android.app.Application;
import android.content.Intent;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.app.receiver.ClickReceiver;

import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.database.DatabaseHelper;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.manager.StatisticsManager;
import com.qihoo360.bobao.model.ActivityInfo;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.model.PageType;
import com.qihoo360.bobao.model.SubmitRecord;
import com.qihoo360.bobao.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static com.qihoo360.bobao.app.ReadingTests.waitFor;
import static com.qihoo360.bobao.MiscTestSupport.reset;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Clicks (menus, About, notifications) and page times (detail) in the stats tables. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class StatManagerTest {

    @Test
    public void clicksAndPageTimesAreKeptInTheStatsTables() throws Exception {
        // Singletons are cleared first so each manager binds to this Application and starts with
        // no user and no stored events; leftover rows would upset the exact counts awaited below.
        reset(StatManager.class, StatisticsManager.class, DatabaseHelper.class, AccountManager.class);
        Application app = RuntimeEnvironment.getApplication();
        UserProfile user = new UserProfile();
        user.qid = "2001";
        AccountManager.getInstance(app).saveUser(user, null);

        StatisticsManager.getInstance(app).onEvent(PageType.CHECK_UPDATE.intValue());
        Intent notice = new Intent(app, NewsDetail2Activity.class).putExtra("msg_type", 1);
        // The receiver gets a wrapper intent whose "real_intent" extra holds the detail intent;
        // the assertions expect this to be stored as a NOTIFICATION click whose reply is
        // "msg_type:1".
        new ClickReceiver().onReceive(app, new Intent().putExtra("real_intent", notice)); // tapped
        Article info = new Article();
        info.id = "42";
        info.category = Channel.BUG.name();
        StatManager.getInstance(app).recordStartTime(info); // detail resumed
        StatManager.getInstance(app).reportDownload(info); // and paused

        DatabaseHelper db = DatabaseHelper.getInstance(app);
        // The rows are written off the main thread, so the test polls until two clicks and one
        // page event exist. The indexes below assume the update event is stored before the tap.
        waitFor(() -> db.getClickEvents().size() == 2 && db.getPageEvents().size() == 1);
        SubmitRecord click = (SubmitRecord) db.getClickEvents().get(0);
        SubmitRecord tap = (SubmitRecord) db.getClickEvents().get(1);
        assertEquals(PageType.CHECK_UPDATE.intValue(), click.kind);
        assertEquals("2001", click.qid);
        assertEquals(PageType.NOTIFICATION.intValue(), tap.kind);
        assertEquals("msg_type:1", tap.reply);
        ActivityInfo page = (ActivityInfo) db.getPageEvents().get(0);
        assertEquals("42", page.title);
        assertEquals(2, page.type);
        assertEquals("2001", page.qid);
        // Only the order of the times is checked, because the stop follows the start at once and
        // may carry the same timestamp.
        assertTrue(page.startTime > 0 && page.endTime >= page.startTime);
    }
}
