/*
 * Recycler adapter for a news detail screen that mixes three row kinds, chosen per item by
 * NewsDetailInfo.viewType: a row hosting a shared XWebView, a comment section title, and comment
 * rows. Holders are created by onCreateItemViewHolder and filled by bindItemViewHolder. The web
 * row needs no binding, because the web view is attached when its holder is built. Each comment
 * row gets a CommentClickListener built from this adapter and the row position, while
 * commentListener holds the callback supplied by the caller.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.model.NewsDetailInfo;
import com.qihoo360.bobao.util.TimeUtils;
import com.qihoo360.bobao.widget.XWebView;

import java.util.List;

public class NewsDetailAdapter extends LoadMoreAdapter {

	private static final boolean DEBUG = true;

	private XWebView webView;

	public static final int TYPE_WEBVIEW = 1;
	public static final int TYPE_TITLE = 2;
	public static final int TYPE_COMMENT = 3;

	CommentListener commentListener;

	public interface CommentListener {
		public void onCommentClick(NewsDetailInfo info);
	}

	public NewsDetailAdapter(Context context, XWebView webView, List list,
			CommentListener listener, OnRetryListener retryListener) {
		super(context, list, retryListener);
		this.webView = webView;
		this.commentListener = listener;
	}

	@Override
	public int getItemType(int position) {
		// The row kind comes from the data, so each item must carry one of the TYPE_ constants.
		// Any other value makes onCreateItemViewHolder return null.
		return ((NewsDetailInfo) getItem(position)).viewType;
	}

	@Override
	public ViewHolder onCreateItemViewHolder(LayoutInflater inflater,
			ViewGroup container, int viewType) {
		switch (viewType) {
		case TYPE_WEBVIEW:
			return new WebViewHolder(inflater.inflate(R.layout.layout_webview,
					container, false));
		case TYPE_TITLE:
			return new TitleViewHolder(inflater.inflate(
					R.layout.layout_comment_title, container, false));
		case TYPE_COMMENT:
			return new CommentViewHolder(inflater.inflate(
					R.layout.list_item_comment, container, false));
		}
		return null;
	}

	@Override
	public void bindItemViewHolder(ViewHolder holder, int position) {
		if (holder instanceof TitleViewHolder) {
			((TitleViewHolder) holder).titleView
					.setText(((NewsDetailInfo) getItem(position)).text);
		} else if (holder instanceof CommentViewHolder) {
			CommentViewHolder viewHolder = ((CommentViewHolder) holder);
			// A null or empty username falls back to a fixed placeholder label. author itself must
			// be non-null or this line throws.
			viewHolder.usernameView
					.setText(TextUtils
							.isEmpty(((NewsDetailInfo) getItem(position)).author.username) ? "匿名"
							: ((NewsDetailInfo) getItem(position)).author.username);
			viewHolder.contentView
					.setText(((NewsDetailInfo) getItem(position)).content);
			viewHolder.timeView
					.setText(TimeUtils
							.formatRelativeTime(((NewsDetailInfo) getItem(position)).createTime));
			// A new listener is set on every bind, so a recycled view always reports the position
			// it currently shows.
			holder.itemView.setOnClickListener(new CommentClickListener(this,
					position));
		}
	}

	/**
	 * Only one XWebView instance exists, and Android lets a view have just one parent. This holder
	 * therefore expects at most one web row whose container is live at a time.
	 */
	class WebViewHolder extends ViewHolder {

		public WebViewHolder(View itemView) {
			super(itemView);
			((FrameLayout) itemView.findViewById(R.id.web_view_container))
					.addView(webView);
			itemView.requestFocus();
		}

	}

	class TitleViewHolder extends ViewHolder {

		TextView titleView;

		public TitleViewHolder(View itemView) {
			super(itemView);
			titleView = (TextView) itemView.findViewById(R.id.title);
		}

	}

	class CommentViewHolder extends ViewHolder {

		ImageView portraitView;
		TextView usernameView, contentView, timeView;

		public CommentViewHolder(View view) {
			super(view);
			portraitView = (ImageView) view.findViewById(R.id.portrait);
			usernameView = (TextView) view.findViewById(R.id.username);
			contentView = (TextView) view.findViewById(R.id.comment_content);
			timeView = (TextView) view.findViewById(R.id.publish_time);
		}

	}

}
