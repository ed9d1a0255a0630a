/*
 * Opens AboutFragment and FeedbackFragment through MiscTestSupport.open and drives them with
 * click, against a NewsServer started once for the class. The About test saves a user so the
 * hidden QID has a value, then taps the version until a snackbar appears. It then follows the
 * protocol, guide and feedback rows, and copies the WeChat account name before launching WeChat
 * from a dialog. The feedback test checks that a short text is refused with a toast and that an
 * accepted text clears the field. The third-party singletons and the AccountManager are reset
 * before each test.
 */
package com.qihoo360.bobao.app.fragment;

import android.app.Application;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.admin.third.ThirdPartyTestSupport;
import com.qihoo360.bobao.app.activity.BrowserActivity;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.model.UserProfile;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import stubs.news.NewsServer;

import static com.qihoo360.bobao.app.ReadingTests.waitFor;
import static com.qihoo360.bobao.MiscTestSupport.click;
import static com.qihoo360.bobao.MiscTestSupport.open;
import static com.qihoo360.bobao.app.ReadingTests.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The About screen (version, hidden QID, pages, WeChat) and the feedback form. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AboutFragmentTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @BeforeClass
    public static void server() {
        NewsServer.start();
    }

    @Before
    public void setUp() throws Exception {
        ThirdPartyTestSupport.resetSingletons();
        // AccountManager is reset on its own, so a user saved by one test is not seen by the next.
        com.qihoo360.bobao.MiscTestSupport.reset(AccountManager.class);
    }

    @Test
    public void aboutShowsTheVersionTheQidAndItsPages() throws Exception {
        UserProfile user = new UserProfile();
        user.qid = "2001";
        // The saved qid is what the snackbar later shows after the "QID:" prefix.
        AccountManager.getInstance(app).saveUser(user, null);
        SingleFragmentActivity about = open(AboutFragment.class);
        assertEquals("版本 1.0", ((TextView) about.findViewById(R.id.version)).getText().toString());

        // Eight taps show no snackbar and the ninth does, so the threshold is exactly nine taps.
        for (int i = 0; i < 8; i++) click(about, R.id.version);
        assertNull(about.findViewById(android.support.design.R.id.snackbar_text));
        click(about, R.id.version);
        TextView snackbar = about.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals("QID:2001", snackbar.getText().toString());

        // Each page row opens BrowserActivity, and assertBrowser consumes that start.
        click(about, R.id.layout_protocol);
        assertBrowser("http://m.security-news.example/appservice/appprotocol");
        click(about, R.id.layout_protect_guide);
        assertBrowser("http://m.security-news.example/appservice/appguide");
        click(about, R.id.layout_feedback);
        // Feedback opens the single-fragment host, naming FeedbackFragment in
        // "fragment_classname".
        assertEquals(FeedbackFragment.class.getName(),
                shadowOf(app).getNextStartedActivity().getStringExtra("fragment_classname"));

        // The WeChat row launches WeChat only if the package is installed and has a MAIN/LAUNCHER
        // activity, so the package manager can build a launch intent.
        ThirdPartyTestSupport.install("com.tencent.mm");
        ComponentName weChat = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(weChat);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(weChat, launcher);
        click(about, R.id.layout_follow_weixin);
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The account name is already on the clipboard when the dialog is shown.
        assertEquals("sample_channel", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button click posted to the main looper before the start is
        // read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(weChat, shadowOf(app).getNextStartedActivity().getComponent());

        // The toolbar's home item finishes the host activity.
        shadowOf(about).clickMenuItem(android.R.id.home);
        assertTrue(about.isFinishing());
    }

    /** The in-app browser loads the page its caller names. */
    private void assertBrowser(String url) {
        // Consumes the next start, then builds the browser from it so the WebView's last loaded
        // URL can be compared.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), intent.getComponent().getClassName());
        WebView page = Robolectric.buildActivity(BrowserActivity.class, intent).setup().get().findViewById(R.id.webview);
        assertEquals(url, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void feedbackIsSentAndATooShortTextIsRefused() throws Exception {
        SingleFragmentActivity page = open(FeedbackFragment.class);
        EditText content = page.findViewById(R.id.content);
        // This nine-character text is refused with the toast checked below.
        content.setText("too short");
        click(page, R.id.btn_submit);
        assertEquals("字数太少了哦!", toast());

        content.setText("The weekly report page is very useful");
        click(page, R.id.btn_submit);
        // Waiting until the field is empty lets the submission finish before the toast is read.
        waitFor(() -> content.length() == 0);
        assertEquals("感谢您的反馈!", toast());
    }
}
