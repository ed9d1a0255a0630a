/*
 * Checks what a tap on the drawer's enterprise item does for each staff status the NewsServer
 * reports. Logged out, the tap leads to the SSO login screen. For each case the test then saves
 * the user, refreshes the profile from the server, waits, taps the item and checks either the
 * fragment class of the page started or the text of the toast shown.
 */
package com.qihoo360.bobao.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.qihoo360.account.SsoUCActivity;
import com.qihoo360.accounts.Calls;
import com.qihoo360.bobao.MiscTestSupport;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.model.UserProfile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubs.news.NewsServer;

/** J13 as the drawer gates it: the enterprise item for each staff state the news API gives. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class EnterpriseGateTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        NewsServer.start();
        NewsServer.reset();
        MiscTestSupport.reset(AccountManager.class);
        Fresco.initialize(app);
    }

    @After
    public void tearDown() {
        Fresco.shutDown();
    }

    @Test
    public void enterpriseItemFollowsTheStaffState() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SsoUCActivity.class.getName(), select(main).getComponent().getClassName()); // logged out

        NewsServer.setStaffStatus("10011", 1);
        NewsServer.setStaffStatus("10012", 0);
        NewsServer.setStaffStatus("10014", 3); // a status the app doesn't know
        // Each case pairs a qid with the expected fragment or toast text. Status 1 disables the
        // account, and status 0 and the unknown 3 both give the review toast. 10001 and 10013 get
        // no status set in this test.
        String[][] cases = {{"10001", "EnterpriseVulnFragment"}, {"10011", "账号被禁用!"}, {"10012", "账号审核中..."},
                {"10013", "StaffAuthFragment"}, {"10014", "账号审核中..."}};
        for (String[] c : cases) {
            UserProfile user = new UserProfile();
            user.qid = c[0];
            AccountManager accounts = AccountManager.getInstance(app);
            accounts.saveUser(user, null);
            // The refresh from the server is asynchronous, so the wait below holds until it fills
            // contact. 10013 is excepted because its profile is not expected to gain one.
            accounts.updateUserProfile(user); // as the drawer does when it opens
            Calls.await(() -> user.contact != null || c[0].equals("10013"));
            Intent started = select(main);
            // A started page means the gate let the user through, checked by the fragment class
            // name; no page means it answered with a toast. The qid is the assertion message so a
            // failure names its case.
            if (started != null) {
                assertEquals(c[0], "com.qihoo360.bobao.app.fragment." + c[1], started.getStringExtra("fragment_classname"));
            } else {
                Toast toast = ShadowToast.getLatestToast();
                assertEquals(c[0], c[1], ((TextView) toast.getView()).getText().toString());
            }
        }
    }

    /** Taps the drawer's enterprise item; returns the page it opened, if any. */
    private static Intent select(MainActivity main) {
        // The menu action is performed directly rather than through a click on the view. Then 300
        // ms of looper time runs any posted navigation before the next started activity is read,
        // which is null when the tap only showed a toast.
        NavigationView nav = main.findViewById(R.id.navigation_view);
        nav.getMenu().performIdentifierAction(R.id.menu_enterprise_bug_subscription, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(main).getNextStartedActivity();
    }
}
