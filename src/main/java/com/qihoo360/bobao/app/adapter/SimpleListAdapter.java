/*
 * Base for ListView adapters over a raw List. It supplies the count, item lookup and
 * position-as-id, and routes getView to inflateView, which subclasses implement using the stored
 * context.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class SimpleListAdapter extends BaseAdapter {

	protected Context mContext;
	private List items;

	public SimpleListAdapter(Context context, List items) {
		mContext = context;
		this.items = items;
	}

	public abstract View inflateView(Context context, int position,
			View convertView);

	public int getColor(int colorId) {
		// Without a context this returns 0 instead of throwing.
		return getResources() == null ? 0 : getResources().getColor(colorId);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the list view shows no rows.
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		// An out-of-range position still throws from List.get.
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	public Resources getResources() {
		return mContext != null ? mContext.getResources() : null;
	}

	public String getString(int resId) {
		// Without a context this returns an empty string.
		return getResources() == null ? "" : getResources().getString(resId);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The parent is not passed on, so subclasses cannot inflate layouts against it.
		return inflateView(mContext, position, convertView);
	}

}
