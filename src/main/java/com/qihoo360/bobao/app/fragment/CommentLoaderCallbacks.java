/*
 * Handles posting a comment for NewsDetailFragment: sendComment restarts loader 1013 with these
 * callbacks, and onCreateLoader builds a SendCommentLoader from those arguments and forces it to
 * run. The Boolean result becomes a success or failure toast, and the input is cleared through
 * ClipboardUtil.clearInput only on success.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.loader.SendCommentLoader;
import com.qihoo360.bobao.util.ClipboardUtil;
import com.qihoo360.bobao.util.ToastUtil;

class CommentLoaderCallbacks implements LoaderManager.LoaderCallbacks{
  final NewsDetailFragment owner;
  CommentLoaderCallbacks(NewsDetailFragment f) {
    this.owner = f;
  }

  public void onCommentResult(Loader loader, Boolean result) {
    ToastUtil.showMessage(owner.getActivity(), result ? "评论成功!" : "评论失败!");
    if (result) {
      ClipboardUtil.clearInput(owner.commentInput, true, true);
    }
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {
    SendCommentLoader loader = new SendCommentLoader(owner.getActivity(), args);
    loader.forceLoad();
    return loader;
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    onCommentResult(loader, (Boolean) data);
  }

  @Override
  public void onLoaderReset(Loader loader) {

  }
}
