/*
 * Shows Article items as rows with a colored level marker, a title, a relative publish time and a
 * source line, on top of LoadMoreAdapter. Creation and binding are routed to createItemHolder and
 * bindItem. bindItem gets the marker color from getLevelColor and the time text from
 * formatPublishTime, then attaches a BugClickListener holding the adapter and the position.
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

/**
 * List adapter for level-tagged entries with title, publish time and source; rows open
 * NewsDetail2Activity through BugClickListener.
 */
public class BugAdapter extends LoadMoreAdapter {

    public BugAdapter(Context context, List list, OnRetryListener retryListener) {
        super(context, list, retryListener);
    }

    /**
     * Maps a level to a color resource: 2 gives yellow, 3 gives red, and any other value, such as
     * 1, 0 or a negative, keeps the sky_blue default.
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
        bindItem((BugViewHolder) holder, position);
    }

    public void bindItem(BugViewHolder holder, int position) {
        holder.titleView.setText(((Article) getItem(position)).title);
        holder.timeView.setText(formatPublishTime(((Article) getItem(position)).addTime));
        ((BugViewHolder) holder).sourceView.setText(String.format(getString(R.string.info_from), ((Article) getItem(position)).source));
        ((BugViewHolder) holder).levelView.setBackgroundResource(getLevelColor(((Article) getItem(position)).level));
        // The listener is replaced on each bind, so recycled rows open the item at their current
        // position.
        holder.itemView.setOnClickListener(new BugClickListener(this, position));
    }

    public BugViewHolder createItemHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        return new BugViewHolder(inflater.inflate(R.layout.list_item_bug, container, false));
    }

    /**
     * isToday is checked before isYesterday. A time from today at 14:05:09 becomes "今天 14:05:09",
     * and one from yesterday gets the "昨天 " prefix with the same HH:mm:ss format. Anything older
     * falls through to TimeUtils.formatDateTime.
     */
    String formatPublishTime(long time) {
        if (TimeUtils.isToday(time)) {
            return "今天 "+TimeUtils.formatTime(time, "HH:mm:ss");
        } else if (TimeUtils.isYesterday(time)) {
            return "昨天 "+TimeUtils.formatTime(time, "HH:mm:ss");
        }
        return TimeUtils.formatDateTime(time);
    }

    static class BugViewHolder extends RecyclerView.ViewHolder {

        TextView titleView, timeView, sourceView;

        View levelView;

        public BugViewHolder(View itemView) {
            super(itemView);
            levelView = itemView.findViewById(R.id.bug_level);
            titleView = (TextView) itemView.findViewById(R.id.title);
            timeView = (TextView) itemView.findViewById(R.id.publish_time);
            sourceView = (TextView) itemView.findViewById(R.id.from);
        }
    }
}
