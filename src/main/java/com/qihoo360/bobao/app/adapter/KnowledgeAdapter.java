/*
 * Shows Article items in a load-more RecyclerView list. Each row gets a title, publish date,
 * source and cover image, and a click opens the article detail screen. Every item view type gets
 * the same knowledge layout.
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

public class KnowledgeAdapter extends LoadMoreAdapter {

    public KnowledgeAdapter(Context context, List data, OnRetryListener listener) {
        super(context, data, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // The view type is ignored, so every non-footer row uses the same holder.
        return createItemViewHolder(inflater, parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindArticle((KnowledgeViewHolder) holder, position);
    }

    /**
     * 更新item
     */
    public void bindArticle(KnowledgeViewHolder holder, int position) {
        holder.title.setText(((Article) getItem(position)).title);
        long publishTime = ((Article) getItem(position)).addTime;
        // An article published today shows the today label; any other day shows the formatted
        // date.
        holder.publishTime.setText(DateUtils.isToday(publishTime) ? getString(R.string.today) : DateUtils.formatDate(publishTime));
        // The source name is inserted into the info_from format string.
        holder.source.setText(String.format(getString(R.string.info_from), ((Article) getItem(position)).source));
        // String.valueOf turns a null imageUrl into the text "null" before parsing, so Uri.parse
        // never receives null.
        holder.coverImage.setImageURI(Uri.parse(String.valueOf(((Article) getItem(position)).imageUrl)));
        // The position is fixed at bind time and resolved to an article only when clicked.
        holder.itemView.setOnClickListener(new KnowledgeItemClickListener(this, position));
    }

    public KnowledgeViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new KnowledgeViewHolder(inflater.inflate(R.layout.list_item_knowledge, parent, false));
    }

    final class KnowledgeViewHolder extends RecyclerView.ViewHolder {

        ImageView coverImage;
        TextView title;
        TextView publishTime;
        TextView source;

        public KnowledgeViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            source = (TextView) itemView.findViewById(R.id.from);
        }
    }
}
