/*
 * Loader callbacks for posting a comment: the loader is built from the caller's arguments and
 * started at once, and its Boolean result becomes a toast and, on success, clears the comment box.
 */
package com.qihoo360.bobao.app.activity;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.loader.SendCommentLoader;
import com.qihoo360.bobao.util.ClipboardUtil;
import com.qihoo360.bobao.util.ToastUtil;

/**
 * 发表评论回调
 */
class CommentLoaderCallbacks implements LoaderManager.LoaderCallbacks<Boolean> {

    final NewsDetail2Activity activity;

    CommentLoaderCallbacks(NewsDetail2Activity newsDetail2Activity) {
        this.activity = newsDetail2Activity;
    }

    /**
     * True shows a success toast and clears the activity's comment input; false only shows the
     * failure toast, so the typed text stays for another try.
     */
    public void handleCommentResult(Loader<Boolean> loader, Boolean data) {
        ToastUtil.show(activity, data ? "评论成功!" : "评论失败!");
        if (data) {
            ClipboardUtil.clearInput(activity.commentInput, true, true);
        }
    }

    @Override
    public Loader<Boolean> onCreateLoader(int id, Bundle args) {
        SendCommentLoader loader = new SendCommentLoader(activity, args);
        // forceLoad runs the load now, whatever the loader does when it is merely started.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<Boolean> loader, Boolean data) {
        handleCommentResult(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<Boolean> loader) {

    }
}
