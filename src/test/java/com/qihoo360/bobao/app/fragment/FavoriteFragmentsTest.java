/*
 * Adds favourites through FavoriteLoader as the detail screen would, then opens each of the five
 * favourite lists and checks that it shows them. Fresco is initialised before each test and shut
 * down after it. Each row of kinds holds the fragment class, the category sent to the loader, and
 * one or more article ids. The expected order is the reverse of the adding order. For the bug
 * list, tapping the first row must open the detail of the id added last.
 */
package com.qihoo360.bobao.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.qihoo360.accounts.Calls;
import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.app.loader.FavoriteLoader;
import com.qihoo360.bobao.model.Article;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The drawer's five favourite lists show what the detail screen favourited. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FavoriteFragmentsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void fresco() {
        Fresco.initialize(app);
    }

    @After
    public void shutDown() {
        Fresco.shutDown();
    }

    @Test
    public void eachListShowsTheFavourites() throws Exception {
        // All favourites are stored under qid 10003, the same qid the favourite helper sends.
        Pages.login("10003");
        Object[][] kinds = {{InfoFavoriteFragment.class, "INFO", "101"}, {BugFavoriteFragment.class, "BUG", "201", "202"}, {KnowledgeFavoriteFragment.class, "KNOWLEDGE", "401"},
                {ActivityFavoriteFragment.class, "ACTIVITY", "501"}, {CtfFavoriteFragment.class, "CTF", "651"}};
        for (Object[] kind : kinds) {
            StringBuilder expected = new StringBuilder();
            // Ids start at index 2; for BUG, 201 then 202 are added, so expected becomes "202 201
            // ".
            for (int i = 2; i < kind.length; i++) {
                favourite((String) kind[1], (String) kind[i]);
                expected.insert(0, kind[i] + " ");
            }
            @SuppressWarnings("unchecked")
            SingleFragmentActivity page = Pages.open((Class<BaseListFragment>) kind[0], new Intent());
            BaseListFragment list = Pages.shown(page);
            // kind.length - 2 is the number of ids in the row.
            Calls.await(() -> list.adapter2.getItems().size() == kind.length - 2);
            // The category is the assertion message, so a failure names the list.
            assertEquals(kind[1] + "", expected.toString().trim(), Pages.ids(list.adapter2.getItems()));
            if (list instanceof BugFavoriteFragment) {
                // Idling lets the RecyclerView bind its rows before a view holder is looked up.
                shadowOf(Looper.getMainLooper()).idle();
                list.getRecyclerView().findViewHolderForAdapterPosition(0).itemView.performClick();
                Intent detail = shadowOf(page).getNextStartedActivity();
                assertEquals(NewsDetail2Activity.class.getName(), detail.getComponent().getClassName());
                // Position 0 holds 202, the favourite added later.
                assertEquals("202", ((Article) detail.getParcelableExtra("info")).id);
            }
        }
    }

    /** As the detail screen's favourite button does. */
    private void favourite(String category, String id) {
        Bundle args = new Bundle();
        args.putString("category", category);
        args.putInt("op", FavoriteLoader.OP_ADD);
        args.putString("qid", "10003");
        args.putString("news_id", id);
        // fetch runs the loader's request directly and must report success.
        assertTrue(new FavoriteLoader(app, args).fetch().success);
    }
}
