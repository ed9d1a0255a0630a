/*
 * Lists Info items with an image, a title and a creation time, extending LoadMoreAdapter and
 * routing holder creation and binding through createItemHolder and bindItem. Taps go to
 * MoreClickListener, which receives this adapter and the bound position and opens
 * NewsDetail2Activity with that item.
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
import com.qihoo360.bobao.model.Info;
import com.qihoo360.bobao.util.TimeUtils;

import java.util.List;

public class MoreAdapter extends LoadMoreAdapter {

    static final boolean DEBUG = true;

    public MoreAdapter(Context context, List list, OnRetryListener retryListener) {
        super(context, list, retryListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        return createItemHolder(inflater, container, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MoreViewHolder) holder, position);
    }

    public void bindItem(MoreViewHolder holder, int position) {
        holder.titleView.setText(((Info) getItem(position)).title);
        long time = ((Info) getItem(position)).createTime;
        // Items created today show only the today string, with no time; any other day shows the
        // full TimeUtils.formatDateTime text.
        holder.timeView.setText(TimeUtils.isToday(time) ? getString(R.string.today) : TimeUtils.formatDateTime(time));
        // A null imageUrl reaches Uri.parse as the text "null" because of String.valueOf.
        holder.imageView.setImageURI(Uri.parse(String.valueOf(((Info) getItem(position)).imageUrl)));
        holder.itemView.setOnClickListener(new MoreClickListener(this, position));
    }

    public MoreViewHolder createItemHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        // The row is inflated without attaching it to the container, since RecyclerView adds the
        // row view itself.
        return new MoreViewHolder(inflater.inflate(R.layout.list_item_ctf, container, false));
    }

    static final class MoreViewHolder extends RecyclerView.ViewHolder {

        ImageView imageView;

        TextView titleView;

        TextView timeView;

        public MoreViewHolder(View itemView) {
            super(itemView);
            // Each id must exist in list_item_ctf; otherwise findViewById returns null and
            // bindItem fails when it sets the view.
            imageView = (ImageView) itemView.findViewById(R.id.image);
            titleView = (TextView) itemView.findViewById(R.id.title);
            timeView = (TextView) itemView.findViewById(R.id.publish_time);
        }
    }
}
