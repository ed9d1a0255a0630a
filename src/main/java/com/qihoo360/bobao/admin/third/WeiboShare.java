/*
 * Builds a Weibo share of a web page with text and thumbnail, sends it through the Weibo SDK, and
 * maps the response to a ShareCallback. create returns null when SDK setup throws, so callers must
 * check the result. share fires onBegin, then either reports failure with a toast or calls
 * sendWebpage. The hosting code must pass the SDK's response to onResponse and new intents to
 * handleIntent.
 */
package com.qihoo360.bobao.admin.third;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.qihoo360.bobao.util.ToastUtils;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.i;
import com.sina.weibo.sdk.api.share.c;
import com.sina.weibo.sdk.api.share.f;
import com.sina.weibo.sdk.api.share.g;
import com.sina.weibo.sdk.api.share.n;
import com.sina.weibo.sdk.api.share.t;
import com.sina.weibo.sdk.g.q;

public class WeiboShare {
    static final boolean DEBUG = false;
    private Activity mActivity;

    /**
     * Cleared when construction throws; create then returns null instead of an unusable object.
     */
    private boolean available = true;

    private WeiboShare(Activity activity) {
        this.mActivity = activity;
        try {
            weiboApi = t.aw(mActivity, ShareConfig.WEIBO_APP_KEY);
            weiboApi.hN();
        } catch (Throwable e) {
            available = false;
        }
    }

    public static WeiboShare create(Activity activity) {
        WeiboShare weiboShare = new WeiboShare(activity);
        return weiboShare.available ? weiboShare : null;
    }

    private g weiboApi;

    public void handleIntent(Intent intent, f.b callback) {
        // weiboApi stays null only when setup threw before it was assigned.
        if (weiboApi != null) {
            weiboApi.b(intent, callback);
        }
    }

    public void sendWebpage(ShareParams shareParams) {
        i weiboMessage = new i();// 初始化微博的分享消息
        TextObject textObject = new TextObject();
        textObject.text = shareParams.text;
        weiboMessage.DT = textObject;
        WebpageObject mediaObject = new WebpageObject();
        mediaObject.DJ = q.ka();
        mediaObject.title = shareParams.title;
        // An empty description falls back to the title; for example, title "A" with description ""
        // gives "A".
        mediaObject.description = TextUtils.isEmpty(shareParams.description) ? shareParams.title : shareParams.description;
        // A bitmap thumbnail takes priority over a resource id, and an id of 0 or less leaves no
        // thumbnail.
        if (shareParams.thumbnail != null) {
            mediaObject.setThumbImage(shareParams.thumbnail);
        } else if (shareParams.thumbResId > 0) {
            mediaObject.setThumbImage(BitmapFactory.decodeResource(mActivity.getResources(), shareParams.thumbResId));
        }
        mediaObject.DH = shareParams.shareUrl;
        mediaObject.DO = "default";
        weiboMessage.DS = mediaObject;

        n request = new n();
        // The current time in milliseconds is used as the transaction string.
        request.transaction =String.valueOf(System.currentTimeMillis());
        request.DY = weiboMessage;
        weiboApi.a(mActivity, request);
    }

    public void onResponse(c baseResponse) {
        // 0: success, 1: cancelled, 2: failed
        switch (baseResponse.errCode) {
            case 0:
                if (callback != null)
                    callback.onSuccess();
                break;
            case 1:
                if (callback != null)
                    callback.onCancel();
                break;
            case 2:
                if (callback != null)
                    callback.onFailure(-1);
                break;
            // Any other code calls no callback method.
            default:
                break;
        }
    }

    /**
     * Replaced by each share call, so onResponse reports to whichever callback was set last.
     */
    private ShareCallback callback;

    public void share(ShareParams shareParams, ShareCallback callback) {
        this.callback = callback;
        if (this.callback != null) {
            this.callback.onBegin();
        }
        // When hK returns false, a toast is shown and the callback gets onFailure(-1) without any
        // request being sent.
        if (!weiboApi.hK()) {
            ToastUtils.showCustomToast(mActivity, "未安装微博客户端!");
            if (this.callback != null)
                this.callback.onFailure(-1);
        } else {
            sendWebpage(shareParams);
        }
    }
}
