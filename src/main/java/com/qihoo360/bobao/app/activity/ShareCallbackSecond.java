/*
 * An image-load callback whose code matches ShareCallbackFirst. A loaded bitmap becomes the share
 * thumbnail and the page is shared through the default WeChatManager. A failure reports code -1,
 * and both paths hide the loading indicator.
 */
package com.qihoo360.bobao.app.activity;

import android.graphics.Bitmap;

import com.qihoo360.bobao.admin.third.WeChatManager;
import com.qihoo360.bobao.content.ImageLoader;

class ShareCallbackSecond extends ImageLoader.LoadCallback {
    final ShareActivity shareActivity;

    ShareCallbackSecond(ShareActivity activity, String url) {
        super(url);
        shareActivity = activity;
    }

    @Override
    public void onLoadFailed(String url) {
        super.onLoadFailed(url);
        shareActivity.onFailure(-1);
        shareActivity.showLoading(false, false);
    }

    @Override
    public void onLoaded(Bitmap bitmap, String url) {
        super.onLoaded(bitmap, url);
        shareActivity.showLoading(false, false);
        // Assigned before sharing so that the WeChat request carries the loaded image.
        shareActivity.shareParams.thumbnail = bitmap;
        WeChatManager.getDefaultInstance(shareActivity).shareWebpage(shareActivity.shareParams, shareActivity);
    }
}
