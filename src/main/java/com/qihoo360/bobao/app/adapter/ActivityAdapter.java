/*
 * Renders Article items as rows with an image, a title and a formatted hold time, on top of
 * LoadMoreAdapter. The base adapter's onCreateItemViewHolder and onBindItemViewHolder hand off to
 * createItemHolder and bindItem. Each bind attaches an ActivityClickListener that remembers the
 * row's position and, on tap, sends that position's item as the "info" extra to
 * NewsDetail2Activity.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.util.TimeUtils;

import java.util.List;

/**
 * List adapter for entries with image, title and hold time; tapping a row opens
 * NewsDetail2Activity.
 */
public class ActivityAdapter extends LoadMoreAdapter {

    public ActivityAdapter(Context context, List data, OnRetryListener retryListener) {
        super(context, data, retryListener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        // viewType is passed along but never used, so every item row gets the same layout.
        return createItemHolder(inflater, container, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast relies on item holders coming from createItemHolder, which only builds
        // ActivityViewHolder.
        bindItem((ActivityViewHolder) holder, position);
    }

    public void bindItem(ActivityViewHolder holder, int position) {
        holder.title.setText(((Article) getItem(position)).title);
        // addTime is what is shown as the hold time, formatted by TimeUtils.formatDateTime into
        // the hold_time string.
        long holdTime = ((Article) getItem(position)).addTime;
        holder.holdTimeView.setText(String.format(getString(R.string.hold_time), TimeUtils.formatDateTime(holdTime)));
        // String.valueOf turns a null imageUrl into the text "null" instead of passing null to
        // Uri.parse.
        holder.imageView.setImageURI(Uri.parse(String.valueOf(((Article) getItem(position)).imageUrl)));
        // A new listener is set on every bind, so a recycled row opens the item it now shows, not
        // the one it showed before.
        holder.itemView.setOnClickListener(new ActivityClickListener(position));
    }

    public ActivityViewHolder createItemHolder(LayoutInflater inflater, ViewGroup container, int viewType) {
        return new ActivityViewHolder(inflater.inflate(R.layout.list_item_activities, container, false));
    }

    class ActivityClickListener implements View.OnClickListener {
        int mPosition;

        public ActivityClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), NewsDetail2Activity.class);
            // The item is looked up again at tap time by the stored index, and it must implement
            // Parcelable or this cast throws ClassCastException.
            intent.putExtra("info", (Parcelable) getItem(mPosition));
            getContext().startActivity(intent);
        }
    }

    static final class ActivityViewHolder extends RecyclerView.ViewHolder {

        TextView title;

        TextView holdTimeView;

        ImageView imageView;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            holdTimeView = (TextView) itemView.findViewById(R.id.hold_time);
            imageView = (ImageView) itemView.findViewById(R.id.image);
        }
    }
}
