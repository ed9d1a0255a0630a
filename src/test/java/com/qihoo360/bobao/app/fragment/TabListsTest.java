package com.qihoo360.bobao.app.fragment;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.ReadingTests;
import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.model.Article;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubs.news.NewsServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** J3: the tab lists. */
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

    static SingleFragmentActivity show(Class<?> tab) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleFragmentActivity.class)
                .putExtra("fragment_classname", tab.getName());
        return Robolectric.buildActivity(SingleFragmentActivity.class, intent).setup().get();
    }

    @Test
    public void everyTabShowsItsFirstPageAndARowOpensTheDetail() throws Exception {
        Class<?>[] tabs = {IntroduceFragment.class, RankFragment.class, ArticleListFragment.class,
                BaseListFragment2.class, CtfAnnounceFragment.class};
        for (Class<?> tab : tabs) {
            SingleFragmentActivity host = show(tab);
            final RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerview);
            ReadingTests.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 1);
            list.measure(0, 0);
            list.layout(0, 0, 480, 4000);
            list.getChildAt(1).performClick();
            Intent detail = shadowOf(host).getNextStartedActivity();
            assertNotNull(tab.getSimpleName(), detail);
            assertEquals(NewsDetail2Activity.class.getName(), detail.getComponent().getClassName());
        }
    }

    @Test
    public void downServerGivesARetryThatLoads() throws Exception {
        NewsServer.setDown(true);
        SingleFragmentActivity host = show(RankFragment.class);
        final TextView empty = (TextView) host.findViewById(android.R.id.empty);
        ReadingTests.waitFor(() -> empty.getVisibility() == View.VISIBLE);
        NewsServer.setDown(false);
        empty.performClick();
        final RecyclerView list = (RecyclerView) host.findViewById(R.id.recyclerview);
        ReadingTests.waitFor(() -> list.getAdapter().getItemCount() == 4);
        assertEquals(View.GONE, empty.getVisibility());
    }
}
