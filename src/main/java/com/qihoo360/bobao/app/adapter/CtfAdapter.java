/*
 * Lists CTF articles in three row kinds, chosen by each Article's type field: group headers, items
 * and alternate items. onCreateItemViewHolder inflates a holder for each type, and
 * onBindItemViewHolder fills it from getItem(position) and attaches a click listener that holds
 * this adapter and the bound position. Header rows open the CTF announcement screen through
 * CtfGroupClickListener. Both item kinds share one layout and open NewsDetail2Activity through
 * CtfItemClickListener or CtfNewsClickListener.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.util.TimeUtils;

import java.util.List;

public class CtfAdapter extends LoadMoreAdapter {

  static final boolean DEBUG = false;

  private static final int TYPE_GROUP = 0;
  private static final int TYPE_ITEM = 1;
  private static final int TYPE_ALT_ITEM = 2;

  public CtfAdapter(Context context, List data, OnRetryListener listener) {
    super(context, data, listener);
  }

  /**
   * Only types 0, 1 and 2 have a case in onCreateItemViewHolder.
   */
  @Override public int getItemType(int position) {
    return ((Article) getItem(position)).type;
  }

  @Override
  public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    switch (viewType) {
      case TYPE_GROUP:
        viewHolder = new GroupViewHolder(inflater.inflate(R.layout.list_item_ctf_group, parent, false));
        break;
      case TYPE_ITEM:
        viewHolder = new CtfItemViewHolder(inflater.inflate(R.layout.list_item_ctf, parent, false));
        break;
      case TYPE_ALT_ITEM:
        // Alternate items reuse the list_item_ctf layout; they differ from TYPE_ITEM rows only in
        // the click listener attached at bind time.
        viewHolder = new CtfAltViewHolder(inflater.inflate(R.layout.list_item_ctf, parent, false));
        break;
    }
    return viewHolder;
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof GroupViewHolder) {
      GroupViewHolder groupHolder = (GroupViewHolder)holder;
      groupHolder.titleView.setText(((Article) getItem(position)).title);
      // The all button shows only on the header at position 0. Visibility is set on every bind
      // because a recycled holder keeps the value from its previous row.
      groupHolder.allButton.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
      groupHolder.allButton.setOnClickListener(new CtfGroupClickListener(this));
    } else if (holder instanceof CtfItemViewHolder) {
      CtfItemViewHolder itemHolder = (CtfItemViewHolder)holder;
      itemHolder.titleView.setText(((Article) getItem(position)).title);
      long addTime = ((Article) getItem(position)).addTime;
      // Articles added today show the R.string.today text instead of a formatted date.
      itemHolder.publishTimeView.setText(TimeUtils.isToday(addTime) ? getString(R.string.today) : TimeUtils.formatDate(addTime));
      // String.valueOf turns a null imageUrl into the text "null" rather than throwing, so
      // Uri.parse always receives a string.
      itemHolder.imageView.setImageURI(Uri.parse(String.valueOf(((Article) getItem(position)).imageUrl)));

      // The listener keeps the position from this bind and reads getItem(position) again when the
      // row is clicked.
      holder.itemView.setOnClickListener(new CtfItemClickListener(this, position));
    } else if (holder instanceof CtfAltViewHolder) {
      CtfAltViewHolder altHolder = (CtfAltViewHolder)holder;
      altHolder.titleView.setText(((Article) getItem(position)).title);
      long addTime = ((Article) getItem(position)).addTime;
      altHolder.publishTimeView.setText(TimeUtils.isToday(addTime) ? getString(R.string.today) : TimeUtils.formatDate(addTime));
      altHolder.imageView.setImageURI(Uri.parse(String.valueOf(((Article) getItem(position)).imageUrl)));

      holder.itemView.setOnClickListener(new CtfNewsClickListener(this, position));
    }
  }

  /**
   * Has the same fields and lookups as CtfItemViewHolder; a separate class lets
   * onBindItemViewHolder tell the two row kinds apart with instanceof.
   */
  final static class CtfAltViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView titleView, publishTimeView;

    public CtfAltViewHolder(View itemView) {
      super(itemView);
      imageView = (ImageView) itemView.findViewById(R.id.image);
      titleView = (TextView) itemView.findViewById(R.id.title);
      publishTimeView = (TextView) itemView.findViewById(R.id.publish_time);
    }
  }

  final static class CtfItemViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView titleView, publishTimeView;

    public CtfItemViewHolder(View itemView) {
      super(itemView);
      imageView = (ImageView) itemView.findViewById(R.id.image);
      titleView = (TextView) itemView.findViewById(R.id.title);
      publishTimeView = (TextView) itemView.findViewById(R.id.publish_time);
    }
  }

  static class GroupViewHolder extends RecyclerView.ViewHolder {
    TextView titleView, allButton;

    public GroupViewHolder(View itemView) {
      super(itemView);
      titleView = (TextView) itemView.findViewById(R.id.title);
      allButton = (TextView) itemView.findViewById(R.id.btn_all);
    }
  }
}
