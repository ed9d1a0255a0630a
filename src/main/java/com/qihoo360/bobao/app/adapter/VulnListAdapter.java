/*
 * Binds Article items into rows with a level marker, a title, a relative publish time and a
 * source, on top of LoadMoreAdapter and reusing the list_item_bug row layout. Creation and binding
 * go through createItemHolder and bindItem. The color comes from getLevelColor and the time text
 * from formatPublishTime, and each bind sets a VulnClickListener that opens NewsDetail2Activity
 * for that position.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.util.TimeUtils;

import java.util.List;

public class VulnListAdapter extends LoadMoreAdapter {

    public VulnListAdapter(Context context, List list, OnRetryListener retryListener) {
        super(context, list, retryListener);
    }

    /**
     * Level 2 maps to yellow and 3 to red; every other value, for example 1 or 0, returns
     * sky_blue.
     */
    int getLevelColor(int level) {
        int colorId = R.color.sky_blue;
        switch (level) {
            case 2:
                colorId = R.color.yellow;
                break;
            case 3:
                colorId = R.color.red;
                break;
        }
        return colorId;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        return createItemHolder(inflater, container, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast works because createItemHolder builds only VulnViewHolder instances and ignores
        // viewType.
        bindItem((VulnViewHolder) holder, position);
    }

    public void bindItem(VulnViewHolder holder, int position) {
        holder.titleView.setText(((Article) getItem(position)).title);
        holder.timeView.setText(formatPublishTime(((Article) getItem(position)).addTime));
        ((VulnViewHolder) holder).sourceView.setText(String.format(getString(R.string.info_from), ((Article) getItem(position)).source));
        ((VulnViewHolder) holder).levelView.setBackgroundResource(getLevelColor(((Article) getItem(position)).level));
        holder.itemView.setOnClickListener(new VulnClickListener(this, position));
    }

    public VulnViewHolder createItemHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        return new VulnViewHolder(inflater.inflate(R.layout.list_item_bug, container, false));
    }

    /**
     * Checks today first, then yesterday. An addTime at 09:30:00 yesterday yields "昨天 09:30:00",
     * today's would read "今天 09:30:00", and older times use TimeUtils.formatDateTime.
     */
    String formatPublishTime(long time) {
        if (TimeUtils.isToday(time)) {
            return "今天 "+TimeUtils.formatTime(time, "HH:mm:ss");
        } else if (TimeUtils.isYesterday(time)) {
            return "昨天 "+TimeUtils.formatTime(time, "HH:mm:ss");
        }
        return TimeUtils.formatDateTime(time);
    }

    static class VulnViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, timeView, sourceView;

        View levelView;

        public VulnViewHolder(View itemView) {
            super(itemView);
            // levelView is a plain View because only its background is set, to the level color.
            levelView = itemView.findViewById(R.id.bug_level);
            titleView = (TextView) itemView.findViewById(R.id.title);
            timeView = (TextView) itemView.findViewById(R.id.publish_time);
            sourceView = (TextView) itemView.findViewById(R.id.from);
        }
    }
}
