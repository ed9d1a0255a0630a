/*
 * Checks NewsDetail2Activity opened with an Article the way a list row passes it. It covers the
 * web view loading the article URL and the comment count in the menu. It also covers the
 * copy-link, open-in-browser and comments actions, favourites that need a login and reach the
 * server when the page pauses, and page images opening the pager viewer. ReadingTests prepares the
 * server and Fresco before each test and shuts Fresco down after it.
 */
package com.qihoo360.bobao.app.activity;

import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.support.v4.view.ViewPager;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.account.AccountHelper;
import com.qihoo360.account.SsoUCActivity;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.ReadingTests;
import com.qihoo360.bobao.app.fragment.CommentFragment;
import com.qihoo360.bobao.app.fragment.ImagePagerFragment;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.model.Article;

import java.lang.reflect.Method;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The article detail a list row opens. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NewsDetail2ActivityTest {
    /**
     * The article URL on the news host; the web view, the clipboard and the browser intent must
     * all carry exactly this value.
     */
    static final String URL = "http://m.portal.example/news/appdetail/101.html";

    @Before
    public void setUp() throws Exception {
        ReadingTests.setUp();
    }

    @After
    public void tearDown() {
        ReadingTests.tearDown();
    }

    /**
     * Builds the intent every test here starts with: article 101 in the INFO channel, passed in
     * the "info" extra.
     */
    public static Intent open() {
        // as the list rows put it
        Article article = new Article();
        article.id = "101";
        article.title = "Ransomware";
        article.category = Channel.INFO.name();
        article.url = URL;
        return new Intent(RuntimeEnvironment.getApplication(), NewsDetail2Activity.class).putExtra("info", article);
    }

    @Test
    public void pageCountCopyBrowserAndComments() throws Exception {
        final NewsDetail2Activity activity = Robolectric.buildActivity(NewsDetail2Activity.class, open()).setup().get();
        assertEquals(URL, shadowOf(activity.getWebView()).getLastLoadedUrl());
        // The comment item exists only once the options menu is built, and its count comes from
        // the server later, so the test waits for both; the server reports one comment for article
        // 101.
        ReadingTests.waitFor(() -> activity.commentItem != null && "1".equals(((TextView) activity.commentItem.getActionView()).getText().toString()));

        shadowOf(activity).clickMenuItem(R.id.menu_copy_link);
        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL, cm.getPrimaryClip().getItemAt(0).getText().toString());

        shadowOf(activity).clickMenuItem(R.id.menu_open_in_browser);
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals(URL, browser.getDataString());

        // Tapping the count opens the comment page with the count and the same article passed
        // along.
        activity.commentItem.getActionView().performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentFragment.class.getName(), comments.getStringExtra("fragment_classname"));
        assertEquals(1, comments.getIntExtra("comment_count", -1));
        assertEquals("101", ((Article) comments.getParcelableExtra("info")).id);
    }

    @Test
    public void favouriteNeedsLoginThenGoesOnAndOffAtTheServer() throws Exception {
        // Reads the server's favourite state for qid 42, the account saved below, so the toggles
        // are checked where they end up.
        String fav = "/appservice/favorite?op=get&qid=42&type=news&id=101";
        ActivityController<NewsDetail2Activity> c = Robolectric.buildActivity(NewsDetail2Activity.class, open()).setup();
        // While logged out, the favourite action goes to the SSO login screen instead of toggling.
        shadowOf(c.get()).clickMenuItem(R.id.menu_collect);
        Intent login = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(SsoUCActivity.class.getName(), login.getComponent().getClassName());
        AccountHelper.saveAccount(c.get(), new QihooAccount("reader", "42", "q", "t", false, null)); // signed in there
        // The account is saved as the login screen would save it, and RESULT_OK is delivered so
        // the activity treats the user as logged in.
        shadowOf(c.get()).receiveResult(login, Activity.RESULT_OK, null);

        shadowOf(c.get()).clickMenuItem(R.id.menu_collect); // on; the server hears of it on leaving
        // Pausing sends the change, and the test polls the server until the flag reads true.
        c.pause();
        ReadingTests.waitFor(() -> ReadingTests.get(fav).contains("\"is_fav\":true"));

        c = Robolectric.buildActivity(NewsDetail2Activity.class, open()).setup(); // asks the server
        final Toolbar bar = (Toolbar) c.get().findViewById(R.id.toolbar);
        // The favourite item stays hidden until the server's answer arrives, so the test waits for
        // it before toggling.
        ReadingTests.waitFor(() -> bar.getMenu().findItem(R.id.menu_collect).isVisible());
        shadowOf(c.get()).clickMenuItem(R.id.menu_collect); // off
        c.pause();
        ReadingTests.waitFor(() -> ReadingTests.get(fav).contains("\"is_fav\":false"));
    }

    /** A tap on a page image (the page's script calls the htmlImageClick bridge) opens the viewer. */
    @Test
    public void pageImageOpensTheImageViewer() throws Exception {
        NewsDetail2Activity detail = Robolectric.buildActivity(NewsDetail2Activity.class, open()).setup().get();
        WebView web = detail.getWebView();
        // No page really loads here, so onPageFinished is called by hand before the bridge is
        // looked up.
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        Object bridge = shadowOf(web).getJavascriptInterface("htmlImageClick");
        // The bridge is held only as an Object, so its method is found and invoked by reflection.
        Method click = bridge.getClass().getMethod("onImageClick", String.class, String.class);
        click.setAccessible(true);
        String a = "http://img.portal.example/n101.png", b = "http://img.example/101-2.png";
        // The first argument is the comma-joined image list with a trailing comma, and the second
        // is the tapped image. The viewer must get both URLs and open at b's index, 1, shown as
        // page 2 of 2.
        click.invoke(bridge, a + "," + b + ",", b);

        Intent viewer = shadowOf(detail).getNextStartedActivity();
        assertEquals(ImagePagerFragment.class.getName(), viewer.getStringExtra("fragment_classname"));
        assertEquals(Arrays.asList(a, b), viewer.getStringArrayListExtra("url_list"));
        SingleFragmentActivity host = Robolectric.buildActivity(SingleFragmentActivity.class, viewer).setup().get();
        ViewPager pager = (ViewPager) host.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        assertEquals("第 2/2 页", ((TextView) host.findViewById(R.id.page_indicator)).getText().toString());
        // The last pager child is taken as the current page, and its image is awaited until it
        // loads from the image host.
        final ImageView image = (ImageView) pager.getChildAt(pager.getChildCount() - 1).findViewById(R.id.image);
        ReadingTests.waitFor(() -> image.getDrawable() != null); // fetched from the image host
    }
}
