/*
 * Handles the loader that sends a comment for a CommentFragment. It creates and starts the send
 * loader, then reports the Boolean result as a toast. On success it clears the fragment's input
 * and reloads its list.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.loader.CommentSendLoader;
import com.qihoo360.bobao.util.ToastUtils;

class CommentLoaderCallbacks2 implements LoaderManager.LoaderCallbacks {

    final CommentFragment owner;

    CommentLoaderCallbacks2(CommentFragment owner) {
        this.owner = owner;
    }


    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        CommentSendLoader loader = new CommentSendLoader(owner.getActivity(), args);
        // forceLoad() asks the loader to run now, so the send begins as soon as the loader is
        // created.
        loader.forceLoad();
        return loader;
    }

    public void onCommentResult(Loader loader, Boolean success) {
        ToastUtils.showCustomToast(owner.getActivity(), success ? "评论成功!" : "评论失败!");
        if (success) {
            // Clearing the input also disables the send button through CommentTextWatcher2.
            owner.commentInput.setText("");
            owner.reloadData();
        }
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onCommentResult(loader, (Boolean) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }

}
