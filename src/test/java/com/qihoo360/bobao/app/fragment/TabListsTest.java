/*
 * Checks the article tab fragments, each hosted alone in SingleFragmentActivity, with ReadingTests
 * setting up and tearing down the shared environment around every test. The tests cover the first
 * page and row click of each tab, the home banner's pages, recovery from a down server through the
 * empty view, and paging on scroll. The paging test also covers the footer's error row, its retry
 * and a refresh. NewsServer.setDown switches failure on and off between steps, and the waits go
 * through ReadingTests.waitFor because every load is asynchronous.
 */
package com.qihoo360.bobao.app.fragment;

import android.app.Application;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.adapter.BaseItemPagerAdapter;
import com.qihoo360.bobao.app.adapter.BaseKeyAdapter;
import com.qihoo360.bobao.app.adapter.InfoAdapter2;
import com.qihoo360.bobao.app.ReadingTests;
import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.widget.SwipeRefreshLayout;

import java.lang.reflect.Field;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubs.news.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** The tab lists. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TabListsTest {

    @Before
    public void setUp() throws Exception {
        ReadingTests.setUp();
    }

    @After
    public void tearDown() {
        ReadingTests.tearDown();
    }

    @Test
    public void everyTabShowsItsFirstPageAndARowOpensTheDetail() throws Exception {
        // Every class is hosted the same way, and a failure names its tab through the assertion
        // message.
        Class<?>[] tabs = {MergeFragment.class, NewsListFragment.class, IntroduceFragment.class, RankFragment.class,
                ArticleListFragment.class, BaseListFragment2.class, CtfAnnounceFragment.class};
        for (Class<?> tab : tabs) {
            SingleFragmentActivity host = Pages.open(tab.asSubclass(Fragment.class), new Intent());
            final RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerview);
            // Row 1 is clicked rather than row 0 because on the home tab row 0 is the banner, so
            // at least two items must be present.
            ReadingTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
            list.getChildAt(1).performClick();
            Intent detail = shadowOf(host).getNextStartedActivity();
            assertNotNull(tab.getSimpleName(), detail);
            assertEquals(NewsDetail2Activity.class.getName(), detail.getComponent().getClassName());
            // Every detail that opens must carry an article with a URL under info.
            assertNotNull(((Article) detail.getParcelableExtra("info")).url);
        }
    }

    @Test
    public void homeBannerShowsTheWeeklyAndTheFocusArticles() throws Exception {
        SingleFragmentActivity host = Pages.open(MergeFragment.class, new Intent());
        final RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerview);
        ReadingTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 7); // banner, 5, footer
        ViewPager banner = (ViewPager) list.getChildAt(0).findViewById(R.id.viewpager);
        BaseItemPagerAdapter pages = (BaseItemPagerAdapter) banner.getAdapter();
        assertEquals(4, pages.getRealCount()); // the weekly and 3 focus articles
        assertEquals("2", ((Article) pages.getItem(0)).id); // the latest weekly issue
        // The weekly page opens WeeklyNewsDetailFragment through the host activity, passing issue
        // 2 as an int id extra, rather than opening the article detail activity.
        banner.getChildAt(0).performClick(); // the page shown first
        Intent weekly = shadowOf(host).getNextStartedActivity();
        assertEquals(WeeklyNewsDetailFragment.class.getName(), weekly.getStringExtra("fragment_classname"));
        assertEquals(2, weekly.getIntExtra("id", 0));

        ((InfoAdapter2) list.getAdapter()).setData(new ArrayList()); // a refresh that finds no articles
        assertEquals(0, list.getAdapter().getItemCount());
    }

    @Test
    public void downServerGivesARetryThatLoads() throws Exception {
        // The server is down before the page opens, so the first load fails and the empty view
        // shows.
        NewsServer.setDown(true);
        SingleFragmentActivity host = Pages.open(RankFragment.class, new Intent());
        final TextView empty = (TextView) host.findViewById(android.R.id.empty);
        ReadingTests.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        NewsServer.setDown(false);
        // A click on the empty view retries, now against a working server.
        empty.performClick();
        final RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerview);
        ReadingTests.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, empty.getVisibility());
    }

    @Test
    public void pagesOnScrollShowsAnErrorRowThatRetriesAndPagesAgainAfterARefresh() throws Exception {
        SingleFragmentActivity host = Pages.open(NewsListFragment.class, new Intent());
        final RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerview);
        ReadingTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 6); // 5 rows, footer

        // Failure is switched on only after page 1 has loaded, so only the next page request
        // fails.
        NewsServer.setDown(true);
        list.scrollBy(0, 2000); // to the end: page 2 is asked for and fails
        // The last row turns into the retry prompt; footerText returns null until a row with that
        // text view exists.
        ReadingTests.waitFor(() -> "载入错误, 请点击重试!".equals(footerText(list)));
        NewsServer.setDown(false);
        // The click goes to the footer layout inside the last child, which asks for page 2 again.
        list.getChildAt(list.getChildCount() - 1).findViewById(R.id.layout_footer).performClick();
        ReadingTests.waitFor(() -> list.getAdapter().getItemCount() == 8); // all 7, footer
        assertEquals("102", ((Article) ((BaseKeyAdapter) list.getAdapter()).getItem(1)).id);

        SwipeRefreshLayout swipe = (SwipeRefreshLayout) host.findViewById(R.id.swiperefreshlayout);
        // The listener is kept in a private field of the support SwipeRefreshLayout superclass, so
        // it is read by reflection and called as a pull would call it.
        Field listener = android.support.v4.widget.SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh(); // pulled
        // page 1 again, with its end in sight: page 2 follows
        ReadingTests.waitFor(() -> !swipe.isRefreshing() && list.getAdapter().getItemCount() == 8);
    }

    static String footerText(RecyclerView list) {
        // Only the last attached child is read, and null comes back when the list has no children
        // or that row has no R.id.text.
        View last = list.getChildAt(list.getChildCount() - 1);
        TextView text = last == null ? null : (TextView) last.findViewById(R.id.text);
        return text == null ? null : text.getText().toString();
    }
}
