package com.qihoo360.bobao.app.adapter;

import android.view.View;

import com.qihoo360.bobao.model.Bookmark;

/**
 * 评论中的点击事件
 */
class CommentClickListener implements View.OnClickListener {

    final CommentAdapter adapter;
    final int position;

    CommentClickListener(CommentAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Ignored while commentClickListener is null. Otherwise it reports the Bookmark at the position
        // captured at bind time.
        if (adapter.commentClickListener != null) {
            adapter.commentClickListener.onCommentClick((Bookmark) adapter.getItem(position));
        }
    }
}
