/*
 * Drives the messages screen end to end against the NewsServer: a reply carrying qid 10009 is
 * posted through the real HTTP client, then the activity's view pager is read tab by tab. Tab 0
 * holds the replies to the signed-in user and tab 1 the system messages. Each test reaches the
 * fragments through the pager's FragmentPagerAdapter and waits on their adapter2 item lists,
 * because loading is asynchronous. Pages.login has to run first, since it starts and resets the
 * server and replaces the account state that both tabs read.
 */
package com.qihoo360.bobao.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.View;

import com.qihoo360.accounts.Calls;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.activity.MyMsgActivity;
import com.qihoo360.bobao.content.ApiUrls;
import com.qihoo360.bobao.content.HttpClient;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.model.Message2;
import com.qihoo360.bobao.model.Message3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** My messages, the replies to the user's comments and the system messages. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MyMsgActivityTest {

    @Test
    public void bothTabsListTheirMessages() throws Exception {
        Pages.login("10002"); // wrote the seeded comment on article 101
        // The reply goes out as form parameters, and source_id 101 is the article that the reply
        // row opens further down.
        ArrayMap<String, String> reply = new ArrayMap<>();
        reply.put("qid", "10009");
        reply.put("nick_name", "redteam");
        reply.put("source_id", "101");
        reply.put("target_id", "1");
        reply.put("content", "Which version did you patch to?");
        // The post must succeed before the activity is built, so the replies tab finds the reply
        // on its first load.
        assertTrue(HttpClient.getInstance(RuntimeEnvironment.getApplication()).post(ApiUrls.SEND_COMMENT_URL, reply)
                .getBooleanValue("success"));

        MyMsgActivity activity = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) pager.getAdapter();
        BaseListFragment replies = (BaseListFragment) tabs.getItem(0);
        // Waiting for exactly one item shows that the posted reply is the only one; reading the
        // list at once would race the load.
        Calls.await(() -> replies.adapter2.getItems().size() == 1);
        Message2 message = (Message2) replies.adapter2.getItems().get(0);
        assertEquals("redteam: Which version did you patch to?", message.sender.nickname + ": " + message.content);
        // Running the main looper lets the RecyclerView lay out its rows, so a view holder exists
        // for position 0 before the click.
        shadowOf(Looper.getMainLooper()).idle();
        replies.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
        // The row click starts the detail with the article parcelled under info, and its id and
        // URL come from source_id 101.
        Article article = shadowOf(activity).getNextStartedActivity().getParcelableExtra("info");
        assertEquals("101 http://m.portal.example/news/appdetail/101.html", article.id + " " + article.url);

        // The tab is switched before item 1 is read, as a user would; two system messages are
        // expected.
        pager.setCurrentItem(1);
        BaseListFragment system = (BaseListFragment) tabs.getItem(1);
        Calls.await(() -> system.adapter2.getItems().size() == 2);
        assertEquals("Read the latest weekly report from the drawer.", ((Message3) system.adapter2.getItems().get(0)).getContent());
    }

    @Test
    public void loggedOutOnlyTheSystemMessagesShow() throws Exception { // as a push message opens it
        // Logging in still starts and resets the server, and logging out then leaves no user, so
        // the replies tab can only show its empty view.
        Pages.login("10002").logout();
        MyMsgActivity activity = Robolectric.buildActivity(MyMsgActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        BaseListFragment replies = (BaseListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(0);
        Calls.await(() -> replies.getEmptyView().getVisibility() == View.VISIBLE);
        pager.setCurrentItem(1);
        BaseListFragment system = (BaseListFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(1);
        Calls.await(() -> system.adapter2.getItems().size() == 2);
        // This is checked only after the system tab has loaded, so the replies list stayed empty
        // rather than merely not yet filled.
        assertEquals(0, replies.adapter2.getItems().size());
    }
}
