/*
 * Handles the outcome of a comment sent from SendCommentDialog. onCreateLoader builds a
 * SendCommentLoader from the submitted bundle and starts it with forceLoad. onLoadFinished casts
 * the result to Boolean and passes it to handleSubmitResult. That method hides the progress bar
 * and shows a toast. On success it builds a local Comment from the same bundle, gives it to the
 * host activity's reloadComments and closes the dialog.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.app.loader.SendCommentLoader;
import com.qihoo360.bobao.model.Comment;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.util.ClipboardUtil;
import com.qihoo360.bobao.util.ToastUtil;

class CommentSubmitCallbacks implements LoaderManager.LoaderCallbacks {
    final SendCommentDialog dialog;
    /**
     * This is the same bundle that was sent to the loader. It is kept so the comment shown locally
     * carries exactly the submitted nickname and text.
     */
    final Bundle args;

    CommentSubmitCallbacks(SendCommentDialog dialog, Bundle args) {
        this.dialog = dialog;
        this.args = args;
    }

    public void handleSubmitResult(Loader loader, Boolean data) {
        dialog.progressBar.setVisibility(View.GONE);
        ToastUtil.show(dialog.getActivity(), data ? "评论成功!" : "评论失败!");
        if (data) {
            ClipboardUtil.adjustInput(dialog.commentInput, true, true);
            Comment comment = new Comment();
            UserProfile userProfile = new UserProfile();
            // Both username and nickname take the submitted nickname. That is the typed nickname
            // for an anonymous comment and the account nickname otherwise.
            userProfile.username = args.getString("nickname");
            userProfile.nickname = args.getString("nickname");
            comment.setSender(userProfile);
            comment.setContent(args.getString("comment_content"));
            comment.setTimestamp(System.currentTimeMillis());
            comment.setType(2);
            ((NewsDetail2Activity) dialog.getActivity()).reloadComments(comment);
            dialog.dismissAllowingStateLoss();
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        SendCommentLoader loader = new SendCommentLoader(dialog.getActivity(), args);
        // forceLoad starts the background send as soon as the loader is created.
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
