/*
 * Base for ListView adapters over a list of items: getView hands each row to the subclass's
 * bindView with the stored context, and the count, item and id lookups all read the same list.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter {

    protected Context mContext;
    private List<T> data;

    public BaseListAdapter(Context context, List<T> data) {
        this.mContext = context;
        this.data = data;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the list view shows no rows rather than failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public T getItem(int position) {
        return data != null ? data.get(position) : null;
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they change when items shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return bindView(mContext, position, convertView);
    }

    public abstract View bindView(Context context, int position, View view);

    public String getString(@StringRes int stringId) {
        return mContext.getString(stringId);
    }

    public int getColor(@ColorRes int color) { return ContextCompat.getColor(mContext, color); }
}
