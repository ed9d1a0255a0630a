/*
 * Shows a comment list in a RecyclerView, with a fixed title row above the comments held by
 * LoadMoreAdapter. Every adapter position goes through getCommentItem, which builds a synthetic
 * title Comment for position 0 and reads data item position - 1 for any other position.
 * getItemType, getItem and the click path all use that mapping, and getItemCount adds one for the
 * title. onCreateItemViewHolder inflates rows by view type and onBindItemViewHolder fills them,
 * sending a row click through CommentClickListener2 to the OnCommentClickListener given to the
 * constructor.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.model.Comment;
import com.qihoo360.bobao.model.UserProfile;
import com.qihoo360.bobao.util.TimeUtils;

import java.util.List;

public class CommentAdapter2 extends LoadMoreAdapter {

  private static final boolean DEBUG = false;

  public static final int TYPE_TITLE = 1;
  public static final int TYPE_COMMENT = 2;

  /**
   * Receives clicked comments; CommentClickListener2 in this package reads it and skips the call
   * when it is null.
   */
  OnCommentClickListener commentClickListener;

  public CommentAdapter2(Context context, List data, OnCommentClickListener listener, OnRetryListener retryListener) {
    super(context, data, retryListener);
    this.commentClickListener = listener;
  }

  /**
   * Position 0 yields TYPE_TITLE from the synthetic comment; other rows use the type stored on
   * each Comment, so a comment needs TYPE_COMMENT to get a CommentViewHolder.
   */
  @Override public int getItemType(int position) {
    return getCommentItem(position).getType();
  }

  public Comment getCommentItem(int position) {
    // position 0 is the title row, so data items are shifted by one
    if (position == 0) {
      // A new Comment is built on each call, so the title row carries nothing but its type.
      Comment comment = new Comment();
      comment.setType(TYPE_TITLE);
      return comment;
    } else {
      return (Comment) super.getItem(position - 1);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    // Only TYPE_TITLE and TYPE_COMMENT have a case here.
    switch (viewType) {
      case TYPE_TITLE:
        viewHolder = new TitleViewHolder(inflater.inflate(R.layout.layout_comment_title, parent, false));
        break;
      case TYPE_COMMENT:
        viewHolder = new CommentViewHolder(inflater.inflate(R.layout.list_item_comment, parent, false));
        break;
    }
    return viewHolder;
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof TitleViewHolder) {
      TitleViewHolder titleHolder = (TitleViewHolder) holder;
      titleHolder.titleView.setText("最新评论");
    } else if (holder instanceof CommentViewHolder) {
      final CommentViewHolder commentHolder = (CommentViewHolder) holder;
      // TextUtils.isEmpty is true for null as well as an empty string, so a missing nickname also
      // shows the anonymous label 匿名.
      commentHolder.nicknameView.setText(TextUtils.isEmpty(getCommentItem(position).getSender().nickname) ? "匿名" : getCommentItem(position).getSender().nickname);
      UserProfile toSender = getCommentItem(position).getReceiver();
      // A comment with a receiver is shown as a reply: receiver abc and content ok give 回复@abc:
      // ok.
      if (toSender != null) {
        commentHolder.contentView.setText(String.format("回复@%1$s: %2$s", toSender.nickname, getCommentItem(position).getContent()));
      } else {
        commentHolder.contentView.setText(getCommentItem(position).getContent());
      }
      commentHolder.publishTimeView.setText(TimeUtils.formatRelativeTime(getCommentItem(position).getTimestamp()));

      // The listener reads the holder's current adapter position and looks the Comment up again
      // when clicked.
      commentHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // getAdapterPosition returns NO_POSITION while the holder is being removed or while
          // adapter changes are pending. Rows also shift after addComment inserts, so the position
          // from bind time is not reused.
          int current = commentHolder.getAdapterPosition();
          if (current != RecyclerView.NO_POSITION) {
            new CommentClickListener2(CommentAdapter2.this, current).onClick(v);
          }
        }
      });
    }
  }
  public void addComment(@NonNull Comment comment) {
    insertItems(1, java.util.Collections.singletonList(comment));
  }

  /**
   * Routing getItem through getCommentItem keeps base-class callers in the shifted numbering, so
   * their position 0 is the title row and not the first comment.
   */
  @Override public Object getItem(int position) {
    return getCommentItem(position);
  }

  /**
   * One extra row for the title, which is not stored in the data list.
   */
  @Override public int getItemCount() {
    return super.getItemCount() + 1;
  }
  class TitleViewHolder extends RecyclerView.ViewHolder {
    TextView titleView;

    public TitleViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.title);
    }
  }
  class CommentViewHolder extends RecyclerView.ViewHolder {
    ImageView portraitView;
    TextView nicknameView, publishTimeView;
    TextView contentView;
    public CommentViewHolder(View itemView) {
      super(itemView);
      portraitView = (ImageView) itemView.findViewById(R.id.portrait);
      nicknameView = (TextView) itemView.findViewById(R.id.nickname);
      contentView = (TextView) itemView.findViewById(R.id.comment_content);
      publishTimeView = (TextView) itemView.findViewById(R.id.publish_time);
    }
  }

  /**
   * Receives the Comment under the clicked row, as looked up by getCommentItem at click time.
   */
  public interface OnCommentClickListener {
    public void onCommentClick(Comment comment);
  }
}
