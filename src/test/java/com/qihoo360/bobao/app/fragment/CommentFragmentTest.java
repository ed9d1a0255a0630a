/*
 * Exercises comments on source 101 from two places: the comment screen opened from the detail
 * menu, and the comment bar of the detail itself. ReadingTests.setUp and tearDown run around each
 * test, and ReadingTests.get(COMMENTS) reads the comment list back so a posted text can be
 * checked. The first test sends while logged out, goes through the login screen and its result,
 * posts, and then sends a blank text. The second test logs in first and shows that a blank text
 * starts no loader.
 */
package com.qihoo360.bobao.app.fragment;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.account.AccountHelper;
import com.qihoo360.account.SsoUCActivity;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.ReadingTests;
import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.app.activity.NewsDetail2ActivityTest;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.manager.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The comments of an article, and posting one from the comment screen and the detail. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CommentFragmentTest {
    /**
     * Request path for the comments of source 101, read back after each post.
     */
    static final String COMMENTS = "/appservice/getcomment?source_id=101";

    @Before
    public void setUp() throws Exception {
        ReadingTests.setUp();
    }

    @After
    public void tearDown() {
        ReadingTests.tearDown();
    }

    @Test
    public void listAndPostFromTheCommentScreen() throws Exception {
        // NewsDetail2ActivityTest.open supplies the intent for the article under test.
        NewsDetail2Activity detail = Robolectric.buildActivity(NewsDetail2Activity.class, NewsDetail2ActivityTest.open()).setup().get();
        shadowOf(detail).clickMenuItem(R.id.menu_comment);
        Intent page = shadowOf(detail).getNextStartedActivity();
        // The comment screen runs in SingleFragmentActivity, built from the intent the menu
        // started.
        final SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class, page).setup().get();
        final RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerview);
        ReadingTests.waitFor(() -> list.getAdapter().getItemCount() == 3); // title, the comment, footer
        // Laid out by hand so the RecyclerView attaches its first rows as children for the checks
        // below.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals("最新评论", ((TextView) list.getChildAt(0).findViewById(R.id.title)).getText().toString());
        assertTrue(((TextView) list.getChildAt(1).findViewById(R.id.comment_content)).getText().length() > 0);

        EditText input = (EditText) host.findViewById(R.id.comment);
        // The hint is a Spanned whose first "[comment]"-length characters carry exactly one
        // ImageSpan.
        assertEquals(1, ((Spanned) input.getHint()).getSpans(0, "[comment]".length(), ImageSpan.class).length); // the pen
        input.setText("Nice write-up");
        host.findViewById(R.id.btn_send).performClick(); // logged out: to the login screen
        Intent login = shadowOf(host).getNextStartedActivity();
        assertEquals(SsoUCActivity.class.getName(), login.getComponent().getClassName());
        AccountHelper.saveAccount(host, new QihooAccount("reader", "42", "q", "t", false, null)); // signed in there
        // The OK result is delivered only after the account is saved, and AccountManager then
        // holds qid 42.
        shadowOf(host).receiveResult(login, Activity.RESULT_OK, null);
        assertEquals("42", AccountManager.getInstance(host).getUser().qid);

        host.findViewById(R.id.btn_send).performClick();
        // Four items: the new comment joins the title, the earlier comment and the footer.
        ReadingTests.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("评论成功!", ReadingTests.toast());
        assertEquals("", input.getText().toString());
        // The post reached the server's comment list, not only the screen.
        assertTrue(ReadingTests.get(COMMENTS).contains("Nice write-up"));

        input.setText("   "); // blank: the stand-in refuses it
        host.findViewById(R.id.btn_send).performClick();
        ReadingTests.waitFor(() -> "评论失败!".equals(ReadingTests.toast()));
        // A refused post leaves the text in the input.
        assertEquals("   ", input.getText().toString());
    }

    @Test
    public void postFromTheDetailBottomBar() throws Exception {
        // Logged in from the start, so a valid send goes straight to the request.
        ReadingTests.login("42");
        NewsDetail2Activity detail = Robolectric.buildActivity(NewsDetail2Activity.class, NewsDetail2ActivityTest.open()).setup().get();
        final EditText input = (EditText) detail.findViewById(R.id.comment);
        // A text of only whitespace counts as blank.
        input.setText(" ");
        detail.findViewById(R.id.btn_send).performClick();
        assertNull(detail.getSupportLoaderManager().getLoader(1013)); // blank: refused before any request
        input.setText("Patch now");
        detail.findViewById(R.id.btn_send).performClick();
        // The input is emptied once the post completes, so this waits for the reply.
        ReadingTests.waitFor(() -> input.getText().length() == 0);
        assertEquals("评论成功!", ReadingTests.toast());
        assertTrue(ReadingTests.get(COMMENTS).contains("Patch now"));
    }
}
