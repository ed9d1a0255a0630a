/*
 * Follows the weekly reports from the main screen's drawer menu down to one article. The menu
 * starts the issue list, an issue row starts its grouped page, a row there starts the article
 * detail, and the share menu item starts the share activity with its parameters. Each step builds
 * the next SingleFragmentActivity from the intent the previous one started. list waits for a
 * filled adapter, then lays the rows out tall enough to be read by index.
 */
package com.qihoo360.bobao.app.fragment;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.admin.third.ShareParams;
import com.qihoo360.bobao.app.ReadingTests;
import com.qihoo360.bobao.app.activity.MainActivity;
import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.app.activity.ShareActivity;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.model.Article;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import static com.qihoo360.bobao.app.ReadingTests.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The weekly reports from the drawer, one issue's grouped articles, their detail and the share item. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WeeklyNewsTest {

    @Before
    public void setUp() throws Exception {
        ReadingTests.setUp();
    }

    @After
    public void tearDown() {
        ReadingTests.tearDown();
    }

    private static RecyclerView list(SingleFragmentActivity host) throws Exception {
        RecyclerView list = host.findViewById(R.id.recyclerview);
        // The adapter is set and filled asynchronously, so both are awaited before any layout.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(0, 0);
        // A height of 4000 keeps every row of these short lists attached, so getChildAt indexes
        // match adapter positions.
        list.layout(0, 0, 480, 4000);
        return list;
    }

    private static String title(RecyclerView list, int row) {
        // The row must have a TextView with R.id.title; group header rows have one too.
        return ((TextView) list.getChildAt(row).findViewById(R.id.title)).getText().toString();
    }

    @Test
    public void anIssueShowsItsGroupedArticlesTheirDetailAndItsShare() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((NavigationView) main.findViewById(R.id.navigation_view)).getMenu()
                .performIdentifierAction(R.id.menu_weekly_news, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300)); // the drawer closes first
        Intent weekly = shadowOf(main).getNextStartedActivity();
        assertEquals(WeeklyNewsListFragment.class.getName(), weekly.getStringExtra("fragment_classname"));
        SingleFragmentActivity issues = Robolectric.buildActivity(SingleFragmentActivity.class, weekly).setup().get();
        RecyclerView list = list(issues);
        // Two issues are listed with the newest first, so row 0 is issue 2.
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals("网络安全周报第2期", title(list, 0));
        list.getChildAt(0).performClick();
        Intent issue = shadowOf(issues).getNextStartedActivity();
        // The issue number travels as an int id extra, as it does from the home banner.
        assertEquals(2, issue.getIntExtra("id", 0));

        SingleFragmentActivity page = Robolectric.buildActivity(SingleFragmentActivity.class, issue).setup().get();
        RecyclerView groups = list(page);
        assertEquals("Weekly report, issue 2", page.getSupportActionBar().getTitle());
        // Group headers and articles share one list: rows 0 and 3 are group titles, and rows 1 and
        // 2 are the first group's articles.
        assertEquals("安全资讯", title(groups, 0));
        assertEquals("OpenSSL patches a heap overflow in TLS handshake", title(groups, 1));
        assertEquals("Ransomware group hits regional hospitals", title(groups, 2));
        assertEquals("安全圈活动", title(groups, 3));
        // Row 1 is an article rather than a header, so its click opens the detail with article
        // 101.
        groups.getChildAt(1).performClick();
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(NewsDetail2Activity.class.getName(), detail.getComponent().getClassName());
        assertEquals("101", ((Article) detail.getParcelableExtra("info")).id);

        shadowOf(page).clickMenuItem(R.id.menu_share);
        Intent share = shadowOf(page).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
        // The share parameters are parcelled under share_params; the title extends the issue
        // title, and the URL is built from issue number 2.
        ShareParams params = share.getParcelableExtra("share_params");
        assertEquals("Acme网络安全周报第2期", params.title);
        assertEquals("http://m.news.example/report/appdetail/2.html", params.shareUrl);
    }
}
