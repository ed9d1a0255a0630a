/*
 * Lists Message2 items in a load-more RecyclerView. Each row shows the linked article's title, the
 * message text, the sender and the send time. A click opens the linked article in
 * NewsDetail2Activity when that article has a URL.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.model.Message2;
import com.qihoo360.bobao.util.DateUtils;

import java.util.List;

public class MyMessageAdapter extends LoadMoreAdapter {

    public MyMessageAdapter(Context context, List data, OnRetryListener listener) {
        super(context, data, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // All data rows use the one message layout whatever the view type.
        return createItemViewHolder(inflater, parent, viewType);
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((MessageViewHolder) holder, position);
    }

    /**
     * 绑定item
     */
    public void bindItem(MessageViewHolder holder, int position) {
        // Each item needs non-null article and sender objects, as their fields are read directly.
        holder.title.setText(((Message2) getItem(position)).article.title);
        holder.content.setText(((Message2) getItem(position)).content);
        // The sender's nickname is inserted into the come_from format string.
        holder.sender.setText(String.format(getString(R.string.come_from), ((Message2) getItem(position)).sender.nickname));
        // Formatted with the pattern yyyy-MM-dd HH:mm, so hours run 00 to 23 and seconds are
        // dropped.
        holder.publishTime.setText(DateUtils.format(((Message2) getItem(position)).createdAt, "yyyy-MM-dd HH:mm"));
        // The position is taken at bind time and used to look up the message on click.
        holder.itemView.setOnClickListener(new MessageClickListener(this, position));
    }

    public MessageViewHolder createItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new MessageViewHolder(inflater.inflate(R.layout.list_item_my_msg, parent, false));
    }

    private static class MessageClickListener implements View.OnClickListener {

        MyMessageAdapter adapter;
        int mPosition;

        public MessageClickListener(MyMessageAdapter adapter, int position) {
            this.adapter = adapter;
            mPosition = position;
        }

        @Override
        public void onClick(View v) {
            // A message whose article has an empty or null URL ignores the click.
            if (!TextUtils.isEmpty(((Message2) adapter.getItem(mPosition)).article.url)) {
                Intent intent = new Intent(adapter.getContext(), NewsDetail2Activity.class);
                // The Article itself is the "info" extra, so it must be a type an Intent can
                // carry.
                intent.putExtra("info", ((Message2) adapter.getItem(mPosition)).article);
                adapter.getContext().startActivity(intent);
            }
        }
    }

    static public class MessageViewHolder extends RecyclerView.ViewHolder {

        TextView title;
        TextView content;
        TextView sender;
        TextView publishTime;

        public MessageViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            content = (TextView) itemView.findViewById(R.id.content);
            sender = (TextView) itemView.findViewById(R.id.sender);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
        }
    }
}
