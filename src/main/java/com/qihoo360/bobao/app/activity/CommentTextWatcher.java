/*
 * Keeps the detail screen's send button in step with the comment text. The button is enabled only
 * while the text is non-empty.
 */
package com.qihoo360.bobao.app.activity;

import com.qihoo360.bobao.text.SimpleTextWatcher;

class CommentTextWatcher extends SimpleTextWatcher {
    final NewsDetail2Activity newsDetailActivity;

    CommentTextWatcher(NewsDetail2Activity activity) {
        this.newsDetailActivity = activity;
    }

    @Override
    public void onTextChanged(CharSequence sequence, int start, int before, int count) {
        super.onTextChanged(sequence, start, before, count);
        // For example, text "a" enables the button and deleting back to "" disables it.
        this.newsDetailActivity.sendButton.setEnabled(sequence != null && sequence.length() > 0);
    }
}
