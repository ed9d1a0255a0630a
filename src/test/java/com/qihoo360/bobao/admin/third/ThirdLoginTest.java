/*
 * Drives the QQ and WeChat login helpers as their callers would, appending every listener callback
 * to one buffer so each step is checked against the whole text so far. Each test first runs with
 * the target app absent and expects an error or a toast with nothing launched. It then installs
 * the package through ThirdPartyTestSupport and calls setListener again, which starts the login.
 * Replies are then handed straight to the helpers' result handler and token callbacks, and the
 * test checks what they store.
 */
package com.qihoo360.bobao.admin.third;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.qihoo360.bobao.model.User;
import com.qihoo360.bobao.request.ErrorMessages;
import com.tencent.tauth.Tencent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** QQ and WeChat login as their callers start it. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ThirdLoginTest {
    /**
     * Collects the results of all callbacks in order; the assertions compare its full text, so
     * both the count and the order of the callbacks matter.
     */
    final StringBuilder events = new StringBuilder();
    final LoginListener listener = new LoginListener() {
        public void onUserInfo(User userInfo) {
            events.append("user ").append(userInfo.nickname);
        }

        public void onError(int errCode) {
            events.append("error ").append(errCode);
        }

        public void onCancel() {
            events.append("cancel");
        }
    };
    Activity activity;

    @Before
    public void setUp() throws Exception {
        // The helpers keep the first Context they are given, so they are cleared before each test
        // builds its own Activity.
        ThirdPartyTestSupport.resetSingletons();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void qqLogin() throws Exception {
        QqLogin qq = QqLogin.getInstance(activity);
        qq.setListener(listener);
        // Without QQ installed, setListener alone reports error -1 to the listener and starts
        // nothing.
        assertEquals("error -1", events.toString());

        ThirdPartyTestSupport.install(Tencent.QQ_PACKAGE);
        // With the package present, the same call now starts the QQ login activity for a result,
        // whose request code is reused below.
        qq.setListener(listener);
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Tencent.QQ_PACKAGE, request.intent.getPackage());
        assertEquals(Tencent.ACTION_LOGIN, request.intent.getAction());
        assertEquals("all", request.intent.getStringExtra("scope"));

        // QQ's answer comes back through the caller's onActivityResult.
        qq.onActivityResult(request.requestCode, 10101, new Intent().putExtra("key_action", Tencent.ACTION_LOGIN)
                .putExtra("key_response", "{\"ret\":0,\"openid\":\"OID\",\"access_token\":\"AT\"}"));
        assertEquals("OID", qq.userInfo.openId);
        assertEquals("AT", qq.userInfo.avatarUrl);
        assertEquals("error -1error -1", events.toString()); // the profile fetch failed
    }

    @Test
    public void weChatLogin() throws Exception {
        WeChatManager weChat = WeChatManager.getInstance(activity, true);
        weChat.setListener(listener);
        // With no WeChat package, the helper shows this toast and no activity is started.
        assertEquals("您没有安装微信!", ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        assertNull(shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity());

        ThirdPartyTestSupport.install("com.tencent.mm");
        // After the signed package is installed, setListener sends the auth request to WeChat with
        // the snsapi_userinfo scope.
        weChat.setListener(listener);
        Intent sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals("snsapi_userinfo", sent.getStringExtra("_wxapi_sendauth_req_scope"));

        // WeChat's token host is not rebuilt: its answers are handed to the callbacks as they come.
        new AccessTokenCallback(weChat).onSuccess("", "{\"errcode\":40029,\"errmsg\":\"invalid code\"}");
        new AccessTokenCallback(weChat).onError("", ErrorMessages.CODE_NETWORK);
        // Both failures reach the listener. The 40029 errcode body is reported as -1, and the
        // network failure is passed on with its own code.
        assertEquals("error -1error " + ErrorMessages.CODE_NETWORK, events.toString());
        new RefreshTokenCallback(weChat).onSuccess("", "{\"access_token\":\"AT2\",\"expires_in\":7200,"
                + "\"refresh_token\":\"RT2\",\"openid\":\"OID\",\"scope\":\"snsapi_userinfo\"}");
        // A refresh reply replaces the access token on userInfo and the refresh token the helper
        // keeps.
        assertEquals("AT2", weChat.userInfo.accessToken);
        assertEquals("RT2", weChat.refreshToken);
    }
}
