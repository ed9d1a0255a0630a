/*
 * RecyclerView adapter that lists TopicGroup titles. createHolder and bindHolder, its
 * BaseKeyAdapter overrides, forward to the typed createTitleViewHolder and bindItem. Each bound
 * row gets a TitleClickListener that opens that group's detail fragment.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.model.TopicGroup;

import java.util.List;

public class TitleListAdapter extends BaseKeyAdapter {

	public TitleListAdapter(Context context, List list) {
		super(context, list);
	}

	public void bindItem(TitleViewHolder holder, final int position) {
		holder.titleView.setText(((TopicGroup) getItem(position)).title);
		// The listener is created again on each bind, so it carries the row's current position.
		holder.itemView.setOnClickListener(new TitleClickListener(TitleListAdapter.this,position));
	}
	
	@Override
	public void bindHolder(RecyclerView.ViewHolder holder, int position) {
		// The cast relies on createHolder producing TitleViewHolder instances.
		bindItem((TitleViewHolder) holder, position);
	}
	
	@Override
	public RecyclerView.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent,
			int viewType) {
		return createTitleViewHolder(inflater, parent, viewType);
	}
	
	public TitleViewHolder createTitleViewHolder(LayoutInflater inflater, ViewGroup parent,
			int viewType) {
		// Every view type inflates list_item_zb; viewType is not used.
		return new TitleViewHolder(inflater.inflate(R.layout.list_item_zb,
				parent, false));
	}
	
	static class TitleViewHolder extends RecyclerView.ViewHolder {
		TextView titleView;
		
		public TitleViewHolder(View root) {
			super(root);
			titleView = (TextView) root.findViewById(R.id.title);
		}
	}
}
