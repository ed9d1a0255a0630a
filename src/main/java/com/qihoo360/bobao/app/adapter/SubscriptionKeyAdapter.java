/*
 * Shows subscription keys as a RecyclerView list followed by one add button row. Data rows are
 * TextItem keys whose content type picks a flag icon and text background. Clicking a key reports
 * it through SubscriptionKeyListener.onKeyClick, and clicking the add row calls onAddClick; both
 * happen only when a listener is set.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.content.ContentType;
import com.qihoo360.bobao.model.TextItem;

import java.util.List;

public class SubscriptionKeyAdapter extends BaseKeyAdapter {

    static final boolean DEBUG = false;
    private static final int TYPE_ADD = 1;
    private static final int TYPE_KEY = 2;

    /**
     * Read by the click listener classes at click time, so it may be null and they check it.
     */
    SubscriptionKeyListener listener;

    public SubscriptionKeyAdapter(Context context, List data, SubscriptionKeyListener listener) {
        super(context, data);
        this.listener = listener;
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof KeyViewHolder) {
            KeyViewHolder keyViewHolder = (KeyViewHolder) holder;
            keyViewHolder.text.setText(((TextItem) getItem(position)).text);
            // The icon is always the delete drawable, whatever the key type.
            keyViewHolder.icon.setImageResource(R.drawable.ic_del);
            int type = ((TextItem) getItem(position)).type;
            // Types other than COMMON, EVENT and ALL get no flag or background set here.
            if (type ==  ContentType.COMMON.getValue()) {
                keyViewHolder.keyFlag.setImageResource(R.drawable.ic_key_common);
                keyViewHolder.text.setBackgroundResource(R.drawable.key_common);
            } else if (type == ContentType.EVENT.getValue()) {
                keyViewHolder.keyFlag.setImageResource(R.drawable.ic_key_event);
                keyViewHolder.text.setBackgroundResource(R.drawable.key_event);
            } else if (type == ContentType.ALL.getValue()) {
                keyViewHolder.keyFlag.setImageResource(R.drawable.ic_key_all);
                keyViewHolder.text.setBackgroundResource(R.drawable.key_all);
            }
            // The bind-time position is used to fetch the key when clicked.
            keyViewHolder.itemView.setOnClickListener(new SubscriptionKeyClickListener(this, position));
        } else if (holder instanceof AddKeyViewHolder) {
            holder.itemView.setOnClickListener(new AddKeyClickListener(this));
        }
    }

    @Override
    public RecyclerView.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        // Any view type other than TYPE_ADD and TYPE_KEY yields no holder; getItemViewType only
        // returns those two.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_ADD:
                holder = new AddKeyViewHolder(inflater.inflate(R.layout.layout_subscription_key_add, parent, false));
                break;
            case TYPE_KEY:
                holder = new KeyViewHolder(inflater.inflate(R.layout.layout_subscription_key, parent, false));
                break;
            default:
                break;
        }
        return holder;
    }

    /**
     * 多出的一项为添加按钮
     */
    @Override
    public int getItemCount() {
        // For example, 3 keys give 4 rows, with the add row at position 3; with no keys the add
        // row is the only row.
        return super.getItemCount() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the last position is the add row, which with no keys means position 0.
        if (position == getItemCount() - 1 || getItemCount() == 1) {

            return TYPE_ADD;
        }

        return TYPE_KEY;
    }

    static class KeyViewHolder extends RecyclerView.ViewHolder
    {
        ImageView icon;
        TextView text;
        ImageView keyFlag;

        public KeyViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            icon = (ImageView) itemView.findViewById(R.id.ic_flag);
            keyFlag = (ImageView) itemView.findViewById(R.id.key_flag);
        }
    }

    static class AddKeyViewHolder extends RecyclerView.ViewHolder {

        TextView text;

        public AddKeyViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
        }
    }

    /**
     * Receives the two user actions from this list: picking a key and asking to add one.
     */
    public interface SubscriptionKeyListener
    {
        void onKeyClick(TextItem key);
        void onAddClick();
    }
}
