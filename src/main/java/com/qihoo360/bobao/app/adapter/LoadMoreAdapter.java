/*
 * Adds a load-more footer row after the data rows of a RecyclerView adapter. Subclasses build and
 * bind their own rows through onCreateItemViewHolder and onBindItemViewHolder, while the final
 * createHolder and bindHolder route the last position to a footer holder. The footer shows one of
 * five statuses set through setStatus. The last bound footer holder is kept so that a status
 * change redraws it at once, and in the error status a click on the footer calls the
 * OnRetryListener.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.bobao.R;

import java.util.List;

/**
 * 实现底部的上拉加载
 */
public abstract class LoadMoreAdapter extends BaseKeyAdapter {

    /**
     * Latest footer holder seen in bindHolder; null until the footer is first bound.
     */
    private FooterViewHolder footerHolder;
    OnRetryListener listener;

    /**
     * Kept apart from the holder so that a status set before the footer exists is applied when the
     * footer is bound.
     */
    private int status = STATUS_NONE;

    public static final int STATUS_NONE = 0;
    public static final int STATUS_LOADING = 1;
    public static final int STATUS_FINISHED = 2;
    public static final int STATUS_ERROR = 3;
    public static final int STATUS_EMPTY = 4;

    /**
     * Subclass item types must not equal this value, since createHolder builds a footer for it.
     */
    private static final int TYPE_LOAD_MORE = 99999;

    public LoadMoreAdapter(Context context, List data, OnRetryListener listener) {
        super(context, data);
        this.listener = listener;
    }

    private void updateFooter(FooterViewHolder holder, int status) {
        if (holder == null) {
            return;
        }
        switch (status) {
            case STATUS_NONE:
                holder.footer.setVisibility(View.GONE);
                holder.progressBar.setVisibility(View.GONE);
                holder.text.setText("");
                holder.footer.setOnClickListener(null);
                break;
            case STATUS_LOADING:
                holder.footer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.text.setText("正在载入");
                holder.footer.setOnClickListener(null);
                break;
            case STATUS_FINISHED:
                holder.footer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.text.setText("载入完成");
                holder.footer.setOnClickListener(null);
                break;
            case STATUS_ERROR:
                holder.footer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.text.setText("载入错误, 请点击重试!");
                // A retry click is wired only when a listener exists, so RetryClickListener can
                // call it without a null check.
                if (listener != null) {
                    holder.footer.setOnClickListener(new RetryClickListener(this));
                } else {
                    holder.footer.setOnClickListener(null);
                }
                break;
            case STATUS_EMPTY:
                holder.footer.setVisibility(View.VISIBLE);
                holder.progressBar.setVisibility(View.GONE);
                holder.text.setText("没有数据了!");
                holder.footer.setOnClickListener(null);
                break;
            default:
                break;
        }
    }

    /**
     * item的类型
     */
    public int getItemType(int position) {
        // By default defers to the parent's view type; subclasses with several row kinds override
        // it.
        return super.getItemViewType(position);
    }

    @Override
    public void appendItems(List list) {
        // Inserting at the data count places new items after the last data row and before the
        // footer.
        super.insertItems(super.getItemCount(), list);
    }

    @Override
    public int getItemCount() {
        // The footer is added only when there is data: with 10 items the count is 11 and position
        // 10 is the footer, while an empty list shows no rows at all, footer included.
        return super.getItemCount() == 0 ? 0 : super.getItemCount() + 1;
    }

    /**
     * 最后一项为加载更多的底部
     */
    @Override
    public final int getItemViewType(int position) {
        // The last position is always the footer; other positions take the subclass's getItemType.
        return position == getItemCount() - 1 ? TYPE_LOAD_MORE : getItemType(position);
    }

    public void setStatus(int status) {
        this.status = status;
        // With no footer bound yet, only the field changes.
        if (footerHolder != null) {
            updateFooter(footerHolder, status);
        }
    }

    public int getStatus() {
        return status;
    }

    @Override
    public final void bindHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FooterViewHolder)) {
            onBindItemViewHolder(holder, position);
        } else {
            FooterViewHolder footerHolder = (FooterViewHolder) holder;
            updateFooter(footerHolder, status);
            // Remembering the holder lets setStatus update the visible footer without rebinding.
            this.footerHolder = footerHolder;
        }
    }

    /**
     * 更新item的view
     */
    public abstract void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position);

    @Override
    public final RecyclerView.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        if (viewType == TYPE_LOAD_MORE) {
            return new FooterViewHolder(inflater.inflate(R.layout.layout_loadmore, parent, false));
        }

        return onCreateItemViewHolder(inflater, parent, viewType);
    }

    /**
     * 创建item的viewholder
     */
    public abstract RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType);

    static class FooterViewHolder extends RecyclerView.ViewHolder {

        FrameLayout footer;
        ProgressBar progressBar;
        TextView text;

        public FooterViewHolder(View itemView) {
            super(itemView);
            footer = (FrameLayout) itemView.findViewById(R.id.layout_footer);
            progressBar = (ProgressBar) itemView.findViewById(R.id.progressbar);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }

    public interface OnRetryListener {
        void onRetry();
    }
}
