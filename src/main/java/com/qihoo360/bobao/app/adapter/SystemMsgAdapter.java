/*
 * Supplies the row hooks for a LoadMoreAdapter over a list of Message3 system messages. The list
 * and retry listener go to the parent, and each message row shows its content and a formatted
 * timestamp.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.util.DateUtils;
import com.qihoo360.bobao.model.Message3;

import java.util.List;

public class SystemMsgAdapter extends LoadMoreAdapter {
		
	public SystemMsgAdapter(Context context, List list, OnRetryListener l) {
		super(context, list, l);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		return createSystemMsgViewHolder(inflater, parent, viewType);
	}

	@Override
	public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast relies on onCreateItemViewHolder returning a SystemMsgViewHolder for item rows.
		updateFooter((SystemMsgViewHolder)holder, position);
	}
	
	/**
	 * Fills a message row with the content text and with the timestamp formatted by
	 * DateUtils.format using the pattern yyyy-MM-dd HH:mm.
	 */
	public void updateFooter(SystemMsgViewHolder holder, int position) {
		holder.contentView.setText(((Message3)getItem(position)).getContent());
		holder.publishTimeView.setText(DateUtils.format(((Message3)getItem(position)).getTimestamp(),"yyyy-MM-dd HH:mm"));
	}
	
	public SystemMsgViewHolder createSystemMsgViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
		return new SystemMsgViewHolder(inflater.inflate(R.layout.list_item_system_msg, parent, false));
	}
	
	public static class SystemMsgViewHolder extends RecyclerView.ViewHolder {
		TextView contentView;
		TextView publishTimeView;
		
		public SystemMsgViewHolder(View root) {
			super(root);
			contentView = (TextView)root.findViewById(R.id.content);
			publishTimeView = (TextView)root.findViewById(R.id.publish_time);
		}
	}
}
