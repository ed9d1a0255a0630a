/*
 * Job-list adapter over LoadMoreAdapter in which every row uses list_item_job and shows an
 * Article's title, publish date ("today" for same-day items), source and image. Tapping a row
 * opens its detail through JobClickListener. The view-holder overrides forward to the public
 * createJobViewHolder and updateFooter, which do the work.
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
import com.qihoo360.bobao.util.DateUtils;

import java.util.List;

public class JobAdapter extends LoadMoreAdapter {

    public JobAdapter(Context context, List emptyContent,
            OnRetryListener listener) {
        super(context, emptyContent, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent,
            int viewType) {
        return createJobViewHolder(inflater, parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createJobViewHolder is the only holder factory in this adapter.
        JobViewHolder vh = (JobViewHolder) holder;
        updateFooter(vh, position);
    }

    public void updateFooter(JobViewHolder vh, int position) {
        // Every getItem cast assumes Article elements; any other type throws ClassCastException.
        vh.title.setText(((Article) getItem(position)).title);
        long addTime = ((Article) getItem(position)).addTime;
        vh.publishTime.setText((DateUtils.isToday(addTime)) ? getString(R.string.today) :
                DateUtils.formatPublishTime(addTime));
        vh.from.setText(String.format(getString(R.string.info_from), ((Article) getItem(position)).source));
        // String.valueOf turns a null imageUrl into "null" instead of throwing.
        vh.image.setImageURI(Uri.parse(String.valueOf(((Article) getItem(position)).imageUrl)));
        // A new listener is set on each bind, so a recycled row opens the article it now shows.
        vh.itemView.setOnClickListener(new JobClickListener(this, position));
    }

    public JobViewHolder createJobViewHolder(LayoutInflater inflater, ViewGroup parent,
            int viewType) {
        return new JobViewHolder(inflater.inflate(R.layout.list_item_job, parent, false));
    }


    /**
     * Caches the job row's views, looked up once at creation.
     */
    static final class JobViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView publishTime;
        TextView from;

        public JobViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            from = (TextView) itemView.findViewById(R.id.from);
        }
    }
}
