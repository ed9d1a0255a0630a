/*
 * Loader callbacks that send a comment for NewsDetail2Activity. onCreateLoader builds a
 * CommentSendLoader from the bundle and starts it. onLoadFinished casts the result to Boolean and
 * passes it to handleCommentResult, which shows a success or failure toast and, on success, clears
 * the activity's comment input.
 */
package com.qihoo360.bobao.app.activity;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.loader.CommentSendLoader;
import com.qihoo360.bobao.util.ClipboardUtil;
import com.qihoo360.bobao.util.ToastUtils;

class CommentSubmitLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final NewsDetail2Activity activity;

    CommentSubmitLoaderCallbacks(NewsDetail2Activity activity) {
        this.activity = activity;
    }

    public void handleCommentResult(Loader loader, Boolean result) {
        ToastUtils.showCustomToast(activity, result ? "评论成功!" : "评论失败!");
        // The input is cleared only on success, so a failed comment's text stays in the field for
        // another attempt.
        if (result) {
            ClipboardUtil.clearInput(activity.commentInput, true, true);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle arg) {
        CommentSendLoader loader = new CommentSendLoader(activity, arg);
        // forceLoad starts the send as soon as the loader is created.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleCommentResult(loader, (Boolean) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
