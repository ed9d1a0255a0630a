/*
 * Checks how WeChat's answer to a share gets back to the app. Each run starts a webpage share
 * through WeChatManager with a callback that records which method was called. It then builds the
 * intent WeChat would send to WXEntryActivity, with a SendMessageToWX.Resp carrying the given
 * error code. It launches the activity with that intent and returns the recorded text. ERR_OK must
 * yield "success" and ERR_SENT_FAILED "failure"; the activity must finish itself either way.
 */
package com.qihoo360.bobao.wxapi;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.qihoo360.bobao.admin.third.ShareCallback;
import com.qihoo360.bobao.admin.third.ShareParams;
import com.qihoo360.bobao.admin.third.ThirdPartyTestSupport;
import com.qihoo360.bobao.admin.third.WeChatManager;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** WeChat answers a share through WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WXEntryActivityTest {

    @Test
    public void shareResponseReachesTheShareCallback() throws Exception {
        assertEquals("success", share(BaseResp.ErrCode.ERR_OK));
        assertEquals("failure", share(BaseResp.ErrCode.ERR_SENT_FAILED));
    }

    private static String share(int errCode) throws Exception {
        // Singletons are reset at the start of each run, so the second share begins from the same
        // state as the first.
        ThirdPartyTestSupport.resetSingletons();
        final StringBuilder result = new StringBuilder();
        ShareParams params = new ShareParams();
        params.shareUrl = "http://m.news.example/report/appdetail/7.html";
        // The callback only fires later, when WXEntryActivity handles the response intent below.
        WeChatManager.getDefaultInstance(RuntimeEnvironment.getApplication()).shareWebpage(params, new ShareCallback() {
            public void onBegin() {
            }

            public void onSuccess() {
                result.append("success");
            }

            public void onCancel() {
                result.append("cancel");
            }

            public void onFailure(int errCode) {
                result.append("failure");
            }
        });

        // The intent as WeChat sends it: the response's bundle, signed with the SDK's checksum.
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Bundle extras = new Bundle();
        // toBundle writes the response's fields, including errCode, into the extras the activity
        // reads.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=YOUR_WECHAT_APP_ID";
        // The checksum is computed from the same content, SDK version 1 and package name that the
        // other extras carry. Changing one of these without the others would give a mismatched
        // checksum.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, 1, "com.tencent.mm"));
        // Creating the activity runs its onCreate, which handles the intent and should invoke the
        // callback.
        WXEntryActivity activity = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();

        assertTrue(activity.isFinishing());
        // This returns "" if no callback method was called.
        return result.toString();
    }
}
