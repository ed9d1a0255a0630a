/*
 * An image-load callback used for sharing. On success it stores the loaded bitmap as the share
 * thumbnail and shares the page through the default WeChatManager. On failure it reports code -1.
 * Both paths hide the loading indicator.
 */
package com.qihoo360.bobao.app.activity;

import android.graphics.Bitmap;

import com.qihoo360.bobao.admin.third.WeChatManager;
import com.qihoo360.bobao.content.ImageLoader;

class ShareCallbackFirst extends ImageLoader.LoadCallback {
    final ShareActivity shareActivity;

    ShareCallbackFirst(ShareActivity activity, String url) {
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
        // The thumbnail must be assigned before shareWebpage reads shareParams, or the shared page
        // goes out without the image.
        shareActivity.shareParams.thumbnail = bitmap;
        WeChatManager.getDefaultInstance(shareActivity).shareWebpage(shareActivity.shareParams, shareActivity);
    }
}
