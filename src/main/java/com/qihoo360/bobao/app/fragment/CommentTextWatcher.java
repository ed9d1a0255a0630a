/*
 * Keeps the send button enabled only while the comment input holds at least one character; spaces
 * count, and sendComment rejects blank text itself.
 */
package com.qihoo360.bobao.app.fragment;

import com.qihoo360.bobao.text.SimpleTextWatcher;

class CommentTextWatcher extends SimpleTextWatcher {
  final NewsDetailFragment owner;
  CommentTextWatcher(NewsDetailFragment f) {
    this.owner = f;
  }
  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    super.onTextChanged(s, start, before, count);
    owner.sendButton.setEnabled(s != null && s.length() > 0);
  }
}
