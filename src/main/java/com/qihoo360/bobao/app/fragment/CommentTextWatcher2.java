/*
 * Enables the comment fragment's send button only while the input holds at least one character,
 * including whitespace, and disables it when the text becomes empty.
 */
package com.qihoo360.bobao.app.fragment;

import com.qihoo360.bobao.text.SimpleTextWatcher;

class CommentTextWatcher2 extends SimpleTextWatcher {
    final CommentFragment owner;
    CommentTextWatcher2(CommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        super.onTextChanged(s, start, before, count);
        owner.sendButton.setEnabled(s != null && s.length() > 0);
    }
}
