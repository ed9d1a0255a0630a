/*
 * Opens ShareActivity with one fixed ShareParams and checks what each share button starts. With
 * the WeChat package installed, the WeChat button sends an SDK request. Email opens a chooser
 * around ACTION_SEND. When Weibo or QQ is absent, the activity shows a failure toast and finishes.
 * ThirdPartyTestSupport.resetSingletons runs before each test so installation state is rebuilt for
 * each test.
 */
package com.qihoo360.bobao.app.activity;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.admin.third.ShareParams;
import com.qihoo360.bobao.admin.third.ThirdPartyTestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Sharing an article from ShareActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ShareActivityTest {

    @Before
    public void setUp() throws Exception {
        ThirdPartyTestSupport.resetSingletons();
    }

    /**
     * Passes the params under the "share_params" extra. The trailing space in text matters,
     * because the email body is the text followed directly by the URL.
     */
    private ShareActivity start() {
        ShareParams params = new ShareParams();
        params.title = "Title";
        params.text = "Text ";
        params.shareUrl = "http://m.news.example/report/appdetail/7.html";
        params.thumbResId = R.mipmap.ic_launcher;
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShareActivity.class)
                .putExtra("share_params", params);
        return Robolectric.buildActivity(ShareActivity.class, intent).setup().get();
    }

    /**
     * Starts are read from the Application's shadow. Each getNextStartedActivity call consumes one
     * intent, so repeated calls return the following start, or null when none is left.
     */
    private Intent nextStarted() {
        return shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void weChatFriendShareGoesOutThroughTheWeChatSdk() throws Exception {
        // The package must be reported installed before the click, or the SDK path is not taken.
        ThirdPartyTestSupport.install("com.tencent.mm");
        ShareActivity activity = start();
        activity.findViewById(R.id.btn_weixin).performClick();
        Intent sent = nextStarted();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        // The scene extra must be 0; the default of -1 would show the extra is missing.
        assertEquals(0, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals("http://m.news.example/report/appdetail/7.html",
                sent.getStringExtra("_wxwebpageobject_webpageUrl"));
    }

    @Test
    public void emailShareFiresActionSend() {
        ShareActivity activity = start();
        activity.findViewById(R.id.btn_email).performClick();
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The actual send intent is wrapped inside the chooser under EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("Title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // "Text " plus the URL gives this body, with no separator added in between.
        assertEquals("Text http://m.news.example/report/appdetail/7.html", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void weiboNotInstalledTellsTheUserAndCloses() {
        ShareActivity activity = start();
        activity.findViewById(R.id.btn_weibo).performClick();
        // Nothing is started when the app is not installed.
        assertNull(nextStarted());
        // For Weibo two toasts are counted, and the latest one carries the failure text.
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("分享失败!", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qqNotInstalledTellsTheUserAndCloses() {
        ShareActivity activity = start();
        activity.findViewById(R.id.btn_qq).performClick();
        assertNull(nextStarted());
        // For QQ only the latest toast's text is checked, not the toast count.
        assertEquals("分享失败!", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertTrue(activity.isFinishing());
    }
}
