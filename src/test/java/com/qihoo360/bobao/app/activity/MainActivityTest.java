/*
 * Runs MainActivity against the NewsServer and AccountsServer to check the tab red dots, the
 * drawer's enterprise item title and login from the drawer header. setUp resets the account, SSO
 * and subscription singletons, re-runs the application's init so its clients are rebuilt, and then
 * starts the servers and host services. Robolectric starts no real activities, so each login
 * screen is built by hand from the intent MainActivity started, and its result is fed back with
 * receiveResult. Some state persists across MainActivity instances within a test, such as which
 * tab was opened and which user is saved.
 */
package com.qihoo360.bobao.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo360.account.AccountConstants;
import com.qihoo360.account.ShowAccountsActivity;
import com.qihoo360.account.SsoConstants;
import com.qihoo360.account.SsoUCActivity;
import com.qihoo360.accounts.Calls;
import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.sso.cli.QihooAmAPI;
import com.qihoo360.accounts.sso.cli.QihooSsoAPI;
import com.qihoo360.bobao.HostShadows;
import com.qihoo360.bobao.MiscTestSupport;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.BBApplication;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.net.api.SubscriptionApi;
import com.qihoo360.bobao.share.SsoAccountManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.time.Duration;
import java.util.concurrent.FutureTask;

import stubs.accounts.AccountsServer;
import stubs.news.NewsServer;

/** J14 red dots and J7 login from the drawer, on the main screen. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // These resets must come before init, which then builds its clients on the cleared
        // singletons.
        MiscTestSupport.reset(AccountManager.class, SsoAccountManager.class, QihooSsoAPI.class, SubscriptionApi.class);
        ((BBApplication) app).init(); // the start again, with fresh clients: onCreate found those an earlier test left
        new Handler(Looper.getMainLooper()).post(() -> { // and keeps the main thread busy a while
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        });
        NewsServer.start();
        AccountsServer.start();
        HostShadows.startServices(app);
    }

    @Test
    public void redDotsComeFromTheServerAndClearOnOpening() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        TabLayout tabs = main.findViewById(R.id.tablayout);
        // The dot on tab 2 appears only after the server answers, so the test waits for it instead
        // of asserting at once.
        Calls.await(() -> dot(tabs, 2).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dot(tabs, 1).getVisibility()); // news has no dot
        tabs.getTabAt(2).select();
        // Selecting the tab hides its dot straight away, without waiting on the server.
        assertEquals(View.GONE, dot(tabs, 2).getVisibility());
        // a later start: the vulnerabilities are seen, the jobs still new
        TabLayout later = Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.tablayout);
        // The new instance still knows tab 2 was opened, so only tab 3's dot returns.
        Calls.await(() -> dot(later, 3).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dot(later, 2).getVisibility());

        // drawer: the enterprise alarms of a verified staff member
        UserProfile staff = new UserProfile();
        staff.qid = "10001";
        AccountManager.getInstance(app).saveUser(staff, null);
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        NavigationView nav = main.findViewById(R.id.navigation_view);
        // The test waits until the item's title differs from its plain text, meaning the staff
        // data has arrived. Opening the item must then restore the plain title.
        Calls.await(() -> !nav.getMenu().findItem(R.id.menu_enterprise_bug_subscription).getTitle().toString().equals("企业漏洞"));
        nav.getMenu().performIdentifierAction(R.id.menu_enterprise_bug_subscription, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals("企业漏洞", nav.getMenu().findItem(R.id.menu_enterprise_bug_subscription).getTitle().toString());
    }

    @Test
    public void drawerLoginThroughSso() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View header = ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0);
        header.findViewById(R.id.btn_login).performClick();
        // The click's work is posted, so the looper is idled before the started activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowActivity.IntentForResult login = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(SsoUCActivity.class.getName(), login.intent.getComponent().getClassName());
        assertEquals(SsoConstants.ACTION_LOGIN, login.intent.getIntExtra(SsoConstants.EXTRA_ACTION, -1));
        // Backing out of the SSO screen must leave the user logged out and the login button shown.
        back(main, login, Robolectric.buildActivity(SsoUCActivity.class, login.intent).setup().get());
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
        assertEquals(View.VISIBLE, header.findViewById(R.id.btn_login).getVisibility());

        SsoUCActivity uc = Robolectric.buildActivity(SsoUCActivity.class, login.intent).setup().get();
        // The form's fields are found by position: children 0 and 1 take the account and password,
        // and child 5 submits. A change in the SSO form's layout breaks these indexes.
        ViewGroup form = (ViewGroup) ((ViewGroup) uc.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) form.getChildAt(0)).setText("editor");
        ((EditText) form.getChildAt(1)).setText("editor123");
        form.getChildAt(5).performClick();
        // The screen finishes once the AccountsServer accepts the login. Its result code and data
        // are then handed to MainActivity, which shows the returned nickname and hides the login
        // button.
        Calls.await(uc::isFinishing);
        shadowOf(main).receiveResult(login.intent, shadowOf(uc).getResultCode(), shadowOf(uc).getResultIntent());
        assertEquals("安全小编", ((TextView) header.findViewById(R.id.nickname)).getText().toString());
        assertEquals(View.GONE, header.findViewById(R.id.btn_login).getVisibility());

        // logged out, a login picks from the accounts the SSO service keeps
        AccountManager.getInstance(app).logout();
        header.findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        // Now that the SSO service keeps an account, the tap opens the account picker instead of
        // the login form.
        assertEquals(ShowAccountsActivity.class.getName(), pick.intent.getComponent().getClassName());
        back(main, pick, Robolectric.buildActivity(ShowAccountsActivity.class, pick.intent).setup().get());
        assertFalse(AccountManager.getInstance(app).isLoggedIn());
        assertEquals(View.VISIBLE, header.findViewById(R.id.btn_login).getVisibility());
        ShowAccountsActivity picker = Robolectric.buildActivity(ShowAccountsActivity.class, pick.intent).setup().get();
        // Picking the first row signs that account in with no password entered.
        shadowOf((ListView) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0)).performItemClick(0);
        shadowOf(main).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        assertTrue(AccountManager.getInstance(app).isLoggedIn());
        assertEquals(View.VISIBLE, header.findViewById(R.id.layout_portrait).getVisibility());
    }

    @Test
    public void anAccountAnotherClientAttachedAfterTheStartIsPickedOnTheFirstLoginTap() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        QihooAccount other = new QihooAccount("18600000001", "20001", "q1", "t1", false, null);
        // The account is attached off the main thread, as another client would do it, and the test
        // waits until that finishes before tapping login.
        FutureTask<Boolean> attach = new FutureTask<>(() -> QihooAmAPI.attachAccount(app, AccountConstants.clientAuthFrom,
                AccountConstants.clientAuthSignKey, AccountConstants.clientAuthCryptKey, other));
        new Thread(attach).start();
        Calls.await(attach::isDone);
        ((NavigationView) main.findViewById(R.id.navigation_view)).getHeaderView(0).findViewById(R.id.btn_login).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ShadowActivity.IntentForResult pick = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(ShowAccountsActivity.class.getName(), pick.intent.getComponent().getClassName());
        // The picker receives the accounts as a parcelable array, and the one just attached must
        // come first.
        assertEquals(other, pick.intent.getParcelableArrayExtra("accounts")[0]);
    }

    /** Back on a screen the main screen started: its result goes back. */
    private static void back(MainActivity main, ShadowActivity.IntentForResult started, Activity screen) {
        // Presses back on the started screen and passes whatever result code and data it set to
        // MainActivity, as the system would.
        screen.onBackPressed();
        shadowOf(main).receiveResult(started.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    private static View dot(TabLayout tabs, int i) {
        // Each tab has a custom view containing a dot; in these tests index 1 is the news tab and
        // indexes 2 and 3 are the tabs that get dots.
        return tabs.getTabAt(i).getCustomView().findViewById(R.id.dot);
    }
}
