/*
 * Checks the update check against the NewsServer, which ReadingTests sets up to offer a newer
 * version code than the app's. check taps the About page's update row and waits for a dialog other
 * than the one shown before, so repeated checks on one page each return their own answer. The
 * first test downloads through the system DownloadManager, then disables the downloads provider to
 * reach the fallback, then lowers the offered version to get the up-to-date message. The second
 * test sees the offer when the main screen starts.
 */
package com.qihoo360.bobao.app.fragment;

import android.app.Application;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.qihoo360.bobao.HostShadows;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.admin.Downloader;
import com.qihoo360.bobao.app.ReadingTests;
import com.qihoo360.bobao.app.activity.MainActivity;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;

import org.junit.After;
import org.junit.Before;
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
import static com.qihoo360.bobao.MiscTestSupport.reset;
import static com.qihoo360.bobao.app.ReadingTests.toast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The update check at the start and from About, the download it offers, and "up to date". */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UpdateCheckTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        ReadingTests.setUp(); // offers version code 2; the app is 1
        // Both download classes are reset so that state from one test does not carry into the
        // next.
        reset(Downloader.class, com.qihoo360.bobao.download.DownloadManager.class);
        HostShadows.device(app);
    }

    @After
    public void tearDown() {
        ReadingTests.tearDown();
    }

    /** Taps "check update" and waits for the answer's dialog. */
    private AlertDialog check(SingleFragmentActivity about) throws Exception {
        // The dialog is remembered before the tap so that an earlier answer cannot satisfy the
        // wait.
        Dialog before = ShadowDialog.getLatestDialog();
        click(about, R.id.layout_version_update);
        waitFor(() -> ShadowDialog.getLatestDialog() != before
                && ShadowDialog.getLatestDialog() instanceof AlertDialog);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    @Test
    public void aNewerVersionIsDownloadedAndTheSameOneIsUpToDate() throws Exception {
        SingleFragmentActivity about = open(AboutFragment.class);
        AlertDialog offer = check(about);
        // The title is found by the appcompat alert layout's id because the dialog is the support
        // AlertDialog.
        assertEquals("发现新版本 1.1", text(offer, android.support.v7.appcompat.R.id.alertTitle));
        assertEquals("Faster lists and a new weekly report page.", text(offer, android.R.id.message));
        offer.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "下载中...".equals(toast()));
        // The request is read from the shadow of the system download service, and its URI must be
        // the offered APK.
        DownloadManager downloads = (DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals("http://m.portal.example/download/app-1.1.apk",
                shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());

        // the phone's download service is switched off
        PackageInfo provider = new PackageInfo();
        // A package installed under the downloads provider's name and then disabled makes the app
        // treat system downloads as unavailable, so the next accept shows the store message.
        provider.packageName = "com.android.providers.downloads";
        shadowOf(app.getPackageManager()).installPackage(provider);
        app.getPackageManager().setApplicationEnabledSetting(provider.packageName,
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        check(about).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "请到市场更新!".equals(toast()));
        // There is still one request, so the second offer fell back without queuing another
        // download.
        assertEquals(1, shadowOf(downloads).getRequestCount());

        // An offered code equal to the app's counts as no update, so the same check now reports
        // that the app is up to date.
        NewsServer.setVersionCode(1);
        assertEquals("没有检测到新版本!", text(check(about), android.R.id.message));
    }

    @Test
    public void theStartOffersANewerVersion() throws Exception {
        // Only setup is needed, because the check runs as the main screen starts.
        Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("发现新版本 1.1", text(ShadowDialog.getLatestDialog(), android.support.v7.appcompat.R.id.alertTitle));
    }
}
