/*
 * List adapter for search history in which each row shows a CacheEntry key and an up button. A tap
 * on the button hands the row's position to SearchHistoryClickListener, which copies the key into
 * the search box.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.model.CacheEntry;

import java.util.List;

public class SearchHistoryAdapter extends BaseListAdapter {

	public SearchHistoryAdapter(Context context, List list) {
		super(context, list);
	}

	@Override
	public View bindView(android.content.Context context, int position,
			android.view.View convertView) {
		SearchHistoryViewHolder holder = null;
		// Rows are reused: a row is inflated and its holder stored as the view tag only when
		// convertView is null; otherwise the tagged holder is read back.
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.list_item_search_history, null);
			holder = new SearchHistoryViewHolder(convertView);
			convertView.setTag(holder);
		} else {
			holder = (SearchHistoryViewHolder)convertView.getTag();
		}
		holder.keyView.setText(((CacheEntry)getItem(position)).key);
		// A new listener is set on every bind, so a reused row carries the position it now shows.
		holder.upButton.setOnClickListener(new SearchHistoryClickListener(SearchHistoryAdapter.this,position));
		return convertView;
	}
	
	static class SearchHistoryViewHolder {
		TextView keyView;
		ImageView upButton;
		
		public SearchHistoryViewHolder(View root) {
			keyView = (TextView)root.findViewById(R.id.key);
			upButton = (ImageView)root.findViewById(R.id.btn_history_up);
		}
	}
}
