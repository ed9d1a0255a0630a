/*
 * Handles the outcome of a comment sent from NewsCommentDialog. onCreateLoader builds a
 * SendCommentLoader from the submitted bundle and starts it at once with forceLoad. onLoadFinished
 * casts the result to Boolean for handleSubmitResult. That method hides the progress bar and shows
 * a toast. On success it builds a type-3 Bookmark from the same bundle, passes it to the dialog's
 * target fragment through onData and closes the dialog.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.qihoo360.bobao.app.helper.DataListener;
import com.qihoo360.bobao.app.loader.SendCommentLoader;
import com.qihoo360.bobao.model.Bookmark;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.util.ClipboardUtil;
import com.qihoo360.bobao.util.ToastUtil;

class NewsCommentSubmitCallbacks implements LoaderManager.LoaderCallbacks {
    final NewsCommentDialog dialog;
    /**
     * This is the sent bundle, kept so the local Bookmark repeats the exact nickname and trimmed
     * content that were submitted.
     */
    final Bundle args;

    NewsCommentSubmitCallbacks(NewsCommentDialog dialog, Bundle args) {
        this.dialog = dialog;
        this.args = args;
    }

    public void handleSubmitResult(Loader loader, Boolean data) {
        dialog.progressBar.setVisibility(View.GONE);
        ToastUtil.show(dialog.getActivity(), data ? "评论成功!" : "评论失败!");
        if (data) {
            ClipboardUtil.adjustInput(dialog.commentInput, true, true);
            Bookmark comment = new Bookmark();
            UserProfile userProfile = new UserProfile();
            // The submitted nickname fills both fields. It is the typed name when anonymous and
            // the account nickname otherwise.
            userProfile.username = args.getString("nickname");
            userProfile.nickname = args.getString("nickname");
            comment.user = userProfile;
            comment.content = args.getString("comment_content");
            comment.createdAt = System.currentTimeMillis();
            comment.type = 3;
            ((DataListener) dialog.getTargetFragment()).onData(comment);
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        SendCommentLoader loader = new SendCommentLoader(dialog.getActivity(), args);
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        Boolean result = (Boolean) data;
        handleSubmitResult(loader, result);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
