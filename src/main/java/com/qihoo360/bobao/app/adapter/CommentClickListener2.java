/*
 * Forwards a click on a comment row to the adapter's OnCommentClickListener, looking up the
 * Comment by adapter position at click time and doing nothing when no listener was given.
 */
package com.qihoo360.bobao.app.adapter;

import android.view.View;

class CommentClickListener2 implements View.OnClickListener {
  final CommentAdapter2 adapter;
  final int position;

  CommentClickListener2(CommentAdapter2 adapter, int position) {
    this.adapter = adapter;
    this.position = position;
  }

  @Override public void onClick(View v) {
    if (adapter.commentClickListener != null) {
      adapter.commentClickListener.onCommentClick(adapter.getCommentItem(position));
    }
  }
}
