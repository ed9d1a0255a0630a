/*
 * Checks two vulnerability lists opened through the Pages helpers for a logged-in qid.
 * SubscriptionFragment lists the vulnerabilities that match the keywords saved for that qid.
 * EnterpriseVulnFragment gives one user an empty list and another two items. Calls.await polls
 * until a list shows its empty view or reaches an item count, and Pages.ids joins the items' ids
 * with spaces.
 */
package com.qihoo360.bobao.app.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qihoo360.accounts.Calls;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.app.loader.KeywordsSaveLoader;
import com.qihoo360.bobao.app.loader.SaveResult;
import com.qihoo360.bobao.model.Article;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The vulnerabilities matching the user's keywords, and those of a verified user's company. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AlarmListsTest {

    @Test
    public void subscriptionsListTheVulnerabilitiesOfTheSavedKeywords() throws Exception {
        // No keywords are saved yet for 10004, so the first list ends empty.
        Pages.login("10004");
        SingleFragmentActivity page = Pages.open(SubscriptionFragment.class, new Intent());
        BaseListFragment list = Pages.shown(page);
        Calls.await(() -> list.getEmptyView().getVisibility() == View.VISIBLE);
        // The menu item opens the keyword editor in the single-fragment host.
        shadowOf(page).clickMenuItem(R.id.menu_subscription);
        assertEquals(SubscriptionDetailFragment.class.getName(),
                shadowOf(page).getNextStartedActivity().getStringExtra("fragment_classname"));

        Bundle keywords = new Bundle(); // as the keyword editor saves them
        keywords.putString("qid", "10004");
        // Entries are separated by "|||", each a word, a comma and a number.
        keywords.putString("keywords", "sql,2|||openssl,1");
        // loadData is called directly, so the keywords are stored before the list is reopened.
        assertTrue(((SaveResult) new KeywordsSaveLoader(RuntimeEnvironment.getApplication(), keywords).loadData()).success);
        // A fresh page loads again and now finds two matches, 201 and 203.
        BaseListFragment again = Pages.shown(Pages.open(SubscriptionFragment.class, new Intent()));
        Calls.await(() -> again.adapter2.getItems().size() == 2);
        assertEquals("201 203", Pages.ids(again.adapter2.getItems()));
        // The first item's detail URL ends in its id, 201.
        assertEquals("http://m.securitynews.example/vul/appdetail/201.html", ((Article) again.adapter2.getItems().get(0)).url);
    }

    @Test
    public void enterpriseAlertsNeedAVerifiedStaffMember() throws Exception {
        Pages.login("10005");
        // User 10005 is logged in but still gets an empty list.
        BaseListFragment refused = Pages.shown(Pages.open(EnterpriseVulnFragment.class, new Intent()));
        Calls.await(() -> refused.getEmptyView().getVisibility() == View.VISIBLE);
        assertEquals(0, refused.adapter2.getItems().size());

        // After switching to 10001, the same screen lists 201 and 202.
        Pages.login("10001");
        BaseListFragment list = Pages.shown(Pages.open(EnterpriseVulnFragment.class, new Intent()));
        Calls.await(() -> list.adapter2.getItems().size() == 2);
        assertEquals("201 202", Pages.ids(list.adapter2.getItems()));
    }
}
