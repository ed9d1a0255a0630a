/*
 * An image-load callback that fills the share thumbnail and then hands shareParams to the
 * activity's shareHandler rather than to WeChatManager. Failures report code -1, and both outcomes
 * hide the loading indicator.
 */
package com.qihoo360.bobao.app.activity;

import android.graphics.Bitmap;

import com.qihoo360.bobao.content.ImageLoader;

class ShareCallbackThird extends ImageLoader.LoadCallback {
    final ShareActivity shareActivity;

    ShareCallbackThird(ShareActivity activity, String url) {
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
        // The bitmap is set first so the handler sees it when share() runs.
        shareActivity.shareParams.thumbnail = bitmap;
        shareActivity.shareHandler.share(shareActivity.shareParams, shareActivity);
    }
}
