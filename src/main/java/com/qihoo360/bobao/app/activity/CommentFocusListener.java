/*
 * Stops the comment field on the news detail screen from being typed into directly. As soon as the
 * field gains focus, it hands comment entry to a send-comment dialog built from that screen's news
 * item.
 */
package com.qihoo360.bobao.app.activity;

import android.support.v4.app.DialogFragment;
import android.view.View;

import com.qihoo360.bobao.app.fragment.SendCommentDialog;

class CommentFocusListener implements View.OnFocusChangeListener {
    final NewsDetail2Activity newsDetailActivity;

    CommentFocusListener(NewsDetail2Activity activity) {
        newsDetailActivity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean focused) {
        if (focused) {
            // Focus is dropped first, so the field never stays focused under the dialog and the
            // next tap gains focus again and reopens it.
            newsDetailActivity.commentInput.clearFocus();
            DialogFragment df = SendCommentDialog.newInstanceWithoutComment(newsDetailActivity.newsInfo);
            df.show(newsDetailActivity.getSupportFragmentManager(), "send_comment");
        }
    }
}
