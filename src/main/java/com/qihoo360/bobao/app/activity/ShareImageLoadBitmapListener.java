/*
 * Image load callback for a Weibo share: on failure it reports error -1 and ends the loading
 * state; on success it ends loading and stores the bitmap as the thumbnail before passing the
 * params to weiboShare, so the share carries the image.
 */
package com.qihoo360.bobao.app.activity;

import android.graphics.Bitmap;

import com.qihoo360.bobao.content.ImageLoader;

/**
 * 加载Bitmap回调
 */
class ShareImageLoadBitmapListener extends ImageLoader.LoadCallback {

    final ShareActivity activity;

    ShareImageLoadBitmapListener(ShareActivity shareActivity, String url) {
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
        activity.setLoading(false, false);
        activity.shareParams.thumb = bitmap;
        activity.weiboShare.share(activity.shareParams, activity);
    }
}
