/*
 * Pages a detail screen: page 0 shows the article URL in a WebViewFragment, and when comments are
 * enabled a second page holds a SourceListFragment built from the article. Both fragments are made
 * on first request and then kept. Item clicks from the second page arrive here as onCommentClick
 * and are passed on to the OnItemClickListener.
 */
package com.qihoo360.bobao.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.qihoo360.bobao.app.fragment.SourceListFragment;
import com.qihoo360.bobao.app.fragment.WebViewFragment;
import com.qihoo360.bobao.model.Bookmark;
import com.qihoo360.bobao.model.Comment;
import com.qihoo360.bobao.view.WebViewCallback;

public class DetailPagerAdapter extends SimpleFragmentPagerAdapter implements CommentAdapter2.OnCommentClickListener, WebViewCallback {

    private SourceListFragment commentFragment;
    private WebViewFragment webFragment;

    private Bookmark detail;

    private boolean commentsEnabled = false;
    private OnItemClickListener listener;

    public DetailPagerAdapter(FragmentManager fm, Bookmark detail, OnItemClickListener listener) {
        super(fm, null);
        this.detail = detail;
        this.listener = listener;
    }

    public interface OnItemClickListener {
        void onItemClick(Comment comment);
    }

    @Override
    public void onCommentClick(Comment comment) {
        if (listener != null) {
            listener.onItemClick(comment);
        }
    }

    public void refresh() {
        // Only valid after getItem has built the second page; before that commentFragment is null.
        commentFragment.loadFirstPage();
    }

    @Override
    public void onScrollChanged(int topY) {

    }

    public boolean isCommentsEnabled() {
        return commentsEnabled;
    }

    @Override
    public int getCount() {
        // Toggling commentsEnabled through setCommentsEnabled adds or removes the second page.
        return commentsEnabled ? 2 : 1;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0 gets the SourceListFragment page.
        if (position == 0) {
            if (webFragment == null) {
                webFragment = WebViewFragment.newInstance(detail.article.url);
                webFragment.setLoadListener(this);
            }
            return webFragment;
        } else {
            if (commentFragment == null) {
                commentFragment = SourceListFragment.newInstance(detail.article);
                commentFragment.setItemListener(this);
            }
            return commentFragment;
        }
    }

    public void setCommentsEnabled(boolean enabled) {
        this.commentsEnabled = enabled;
        // Notifying makes the pager reread getCount, so the second page appears or goes away.
        notifyDataSetChanged();
    }
}
