/*
 * Shows WeeklyNews titles in a RecyclerView through BaseKeyAdapter. The createHolder and
 * bindHolder overrides forward to typed helpers, which inflate list_item_zb and fill in the title.
 * Each bound row gets its own WeeklyNewsClickListener for its position, which opens that item's
 * detail screen.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView.ViewHolder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.model.WeeklyNews;

import java.util.List;

/**
 * Has one row type only. viewType is ignored and every holder is a WeeklyNewsViewHolder, which the
 * cast in bindHolder relies on.
 */
public class WeeklyNewsAdapter extends BaseKeyAdapter {

	public WeeklyNewsAdapter(Context context, List items) {
		super(context, items);
	}

	public void bindItem(WeeklyNewsViewHolder holder, int position) {
		holder.titleView.setText(((WeeklyNews) getItem(position)).title);
		// The listener is rebuilt on each bind, so a recycled row points at its current position
		// and not the one it was first bound to.
		holder.itemView
				.setOnClickListener(new WeeklyNewsClickListener(this, position));

	}

	@Override
	public void bindHolder(ViewHolder holder, int position) {
		bindItem((WeeklyNewsViewHolder) holder, position);
	}

	@Override
	public ViewHolder createHolder(LayoutInflater inflater,
			ViewGroup container, int viewType) {
		return createItemHolder(inflater, container, viewType);
	}

	public WeeklyNewsViewHolder createItemHolder(LayoutInflater inflater,
			ViewGroup container, int viewType) {
		// Passing false for attachToRoot leaves adding the view to the RecyclerView, while the
		// container still supplies the layout params.
		View view = inflater
				.inflate(R.layout.list_item_zb, container, false);
		return new WeeklyNewsViewHolder(view);
	}

	static class WeeklyNewsViewHolder extends ViewHolder {
		
		TextView titleView;
		
		public WeeklyNewsViewHolder(View itemView) {
			super(itemView);
			// The layout must contain a TextView with id title, or bindItem fails with a null
			// pointer.
			titleView = (TextView)itemView.findViewById(R.id.title);
		}

	}

}
