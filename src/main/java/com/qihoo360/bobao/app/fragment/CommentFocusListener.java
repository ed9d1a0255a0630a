/*
 * Turns focus on the comment box into the comment dialog: the box gives up focus at once, and a
 * NewsCommentDialog for the article opens with the fragment as target and request code 1.
 */
package com.qihoo360.bobao.app.fragment;

import android.view.View;

class CommentFocusListener implements View.OnFocusChangeListener {
  final NewsDetailFragment owner;
  CommentFocusListener(NewsDetailFragment f) {
    this.owner = f;
  }
  @Override
  public void onFocusChange(View v, boolean hasFocus) {
    if (hasFocus) {
      owner.commentInput.clearFocus();
      NewsCommentDialog dialog = NewsCommentDialog.newInstanceWithoutNews(owner.info);
      dialog.setTargetFragment(owner, 1);
      dialog.show(owner.getFragmentManager(), "send_comment");
    }
  }
}
