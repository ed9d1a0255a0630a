/*
 * Image load callback for a WeChat webpage share that also logs success: failure reports error -1
 * and ends loading, while success logs, ends loading and sets the thumbnail.
 */
package com.qihoo360.bobao.app.activity;

import android.graphics.Bitmap;

import com.qihoo360.bobao.share.WeChatManager;
import com.qihoo360.bobao.content.ImageLoader;
import com.qihoo360.bobao.util.Logger;

/**
 * 加载分享图回调, 带日志
 */
class ShareImageLoadLoggingListener extends ImageLoader.LoadCallback {

    final ShareActivity activity;

    ShareImageLoadLoggingListener(ShareActivity shareActivity, String url) {
        super(url);
        this.activity = shareActivity;
    }


    @Override
    public void onLoadFailed(String s) {
        super.onLoadFailed(s);
        activity.onError(-1);
        activity.setLoading(false, false);
    }

    @Override
    public void onLoaded(Bitmap bitmap, String url) {
        super.onLoaded(bitmap, url);
        Logger.log("===onLoadSuccess===");
        activity.setLoading(false, false);
        activity.shareParams.thumb = bitmap;
        // shareParams already holds the loaded bitmap here, and the activity receives the share
        // result.
        WeChatManager.getInstance(activity).shareWebpage(activity.shareParams, activity);
    }
}
