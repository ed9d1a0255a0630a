/*
 * Shows news articles in a single row layout. Every view type gets a NewsViewHolder from
 * createViewHolder, and onBindItemViewHolder passes each holder to updateFooter. updateFooter
 * fills in the title, date and image from the Article at that position and attaches a
 * NewsClickListener.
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

public class NewsAdapter2 extends LoadMoreAdapter {

  static final boolean DEBUG = false;

  public NewsAdapter2(Context context, List data, OnRetryListener listener) {
    super(context, data, listener);
  }

  @Override
  public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    return createViewHolder(inflater, parent, viewType);
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    // The cast holds because createViewHolder returns only NewsViewHolder, whatever the viewType.
    updateFooter((NewsViewHolder) holder, position);
  }

  /**
   * 更新资讯显示
   */
  public void updateFooter(NewsViewHolder holder, int position) {
    holder.titleView.setText(((Article)getItem(position)).title);
    long addTime = ((Article) getItem(position)).addTime;
    // Articles added today show R.string.today; older ones show the formatted date.
    holder.publishTimeView.setText(
            TimeUtils.isToday(addTime) ? getString(R.string.today) : TimeUtils.formatDate(addTime));
    // String.valueOf maps a null imageUrl to the text "null", so Uri.parse always receives a
    // string.
    holder.imageView.setImageURI(Uri.parse(String.valueOf(((Article) getItem(position)).imageUrl)));

    // The listener keeps the position from this bind and reads the Article only when the row is
    // clicked.
    holder.itemView.setOnClickListener(new NewsClickListener(this, position));
  }

  /**
   * 创建资讯ViewHolder
   */
  public NewsViewHolder createViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    // viewType is ignored, so every row uses the list_item_ctf layout.
    return new NewsViewHolder(inflater.inflate(R.layout.list_item_ctf, parent, false));
  }
  final static class NewsViewHolder extends RecyclerView.ViewHolder {
    ImageView imageView;
    TextView titleView, publishTimeView;

    public NewsViewHolder(View itemView) {
      super(itemView);
      imageView = (ImageView) itemView.findViewById(R.id.image);
      titleView = (TextView) itemView.findViewById(R.id.title);
      publishTimeView = (TextView) itemView.findViewById(R.id.publish_time);
    }
  }
}
