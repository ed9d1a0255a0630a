package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of items; subclasses create and bind the rows through
 * {@link #createHolder} and {@link #bindHolder}.
 */
public abstract class BaseKeyAdapter extends RecyclerView.Adapter {

    private final Context mContext;
    private List items = new ArrayList();

    public BaseKeyAdapter(Context context, List items) {
        mContext = context;
        if (items != null) this.items.addAll(items);
    }

    public Context getContext() {
        return mContext;
    }

    public String getString(int resId) {
        return mContext.getString(resId);
    }

    public void startActivity(Intent intent) {
        mContext.startActivity(intent);
    }

    public Object getItem(int position) {
        return items.get(position);
    }

    public List getItems() {
        return items;
    }

    public List getData() {
        return getItems();
    }

    public void setItems(List list) {
        items = new ArrayList(list);
        notifyDataSetChanged();
    }

    public void setData(List list) {
        setItems(list);
    }

    public void insertItems(int position, List list) {
        items.addAll(position, list);
        notifyItemRangeInserted(position, list.size());
    }

    public void appendItems(List list) {
        insertItems(items.size(), list);
    }

    public void appendData(List list) {
        appendItems(list);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(LayoutInflater.from(parent.getContext()), parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    public abstract RecyclerView.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    public abstract void bindHolder(RecyclerView.ViewHolder holder, int position);
}
