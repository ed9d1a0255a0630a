/*
 * Builds a screen in one RecyclerView whose rows are Bookmark items of three kinds: a row that
 * hosts a shared web view, section titles, and comments. Each row's kind is read from the
 * Bookmark's type field, which picks the layout and view holder. Binding then fills titles and
 * comments and gives each comment row a click listener that reports the Bookmark to the
 * OnCommentClickListener. The load-more footer and retry handling come from LoadMoreAdapter.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.model.Bookmark;
import com.qihoo360.bobao.util.DateUtils;
import com.qihoo360.bobao.widget.XWebView;

import java.util.List;

public class CommentAdapter extends LoadMoreAdapter {

    /**
     * Passed in by the caller and placed inside the web view row when that row's holder is made,
     * not on each bind.
     */
    private XWebView webView;

    private static final boolean DEBUG = false;

    public static final int TYPE_WEB_VIEW = 1;
    public static final int TYPE_TITLE = 2;
    public static final int TYPE_COMMENT = 3;

    OnCommentClickListener commentClickListener;

    public CommentAdapter(Context context, XWebView webView, List data, OnCommentClickListener listener, OnRetryListener retryListener) {
        super(context, data, retryListener);
        this.webView = webView;
        this.commentClickListener = listener;
    }

    @Override
    public int getItemType(int position) {
        // Every item must be a Bookmark whose type is one of the three TYPE_ constants, since
        // those are the only cases onCreateItemViewHolder builds a holder for.
        return ((Bookmark) getItem(position)).type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_WEB_VIEW:
                holder = new WebViewHolder(inflater.inflate(R.layout.layout_webview_container, parent, false));
                break;
            case TYPE_TITLE:
                holder = new TitleViewHolder(inflater.inflate(R.layout.layout_comment_title, parent, false));
                break;
            case TYPE_COMMENT:
                holder = new CommentViewHolder(inflater.inflate(R.layout.list_item_comment, parent, false));
                break;
        }
        return holder;
    }

    /**
     * 更新item
     */
    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Web view rows need no binding because their content is attached once when the holder is
        // created.
        if (holder instanceof TitleViewHolder) {
            ((TitleViewHolder) holder).title.setText(((Bookmark) getItem(position)).text);
        } else if (holder instanceof CommentViewHolder) {
            CommentViewHolder commentHolder = (CommentViewHolder) holder;
            // An empty or null nickname is shown as the anonymous label instead.
            commentHolder.nickname.setText(TextUtils.isEmpty(((Bookmark) getItem(position)).user.nickname) ? "匿名" : ((Bookmark) getItem(position)).user.nickname);
            commentHolder.content.setText(((Bookmark) getItem(position)).content);
            commentHolder.publishTime.setText(DateUtils.formatTime(((Bookmark) getItem(position)).createdAt));
            // The listener keeps the bind-time position and looks the Bookmark up only when
            // clicked.
            commentHolder.itemView.setOnClickListener(new CommentClickListener(this, position));
        }
    }

    class WebViewHolder extends RecyclerView.ViewHolder {

        public WebViewHolder(View itemView) {
            super(itemView);
            FrameLayout webViewContainer = (FrameLayout) itemView.findViewById(R.id.web_view_container);
            // ViewGroup.addView throws if webView already has a parent, so only one web view row
            // holder can be created while the view is attached.
            webViewContainer.addView(webView);
            itemView.requestFocus();
        }
    }

    class TitleViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        public TitleViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
        }
    }

    class CommentViewHolder extends RecyclerView.ViewHolder {

        ImageView portrait;
        TextView nickname;
        TextView content;
        TextView publishTime;

        public CommentViewHolder(View itemView) {
            super(itemView);
            portrait = (ImageView) itemView.findViewById(R.id.portrait);
            nickname = (TextView) itemView.findViewById(R.id.nickname);
            content = (TextView) itemView.findViewById(R.id.comment_content);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
        }
    }

    public interface OnCommentClickListener {
        void onCommentClick(Bookmark comment);
    }
}
