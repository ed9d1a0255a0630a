/*
 * Subscription-key adapter over BaseKeyAdapter that shows TextItem keys with an add icon, plus a
 * flag image and text background chosen by the item's content type (common, event or all). Clicks
 * reach the OnKeyClickListener given to the constructor through KeyClickListener, which passes the
 * tapped TextItem. createHolder and bindHolder forward to createKeyViewHolder and bindKey.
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

public class KeyAdapter extends BaseKeyAdapter {

    /**
     * May be null; KeyClickListener checks it before calling. It is package-visible so that
     * listener can reach it.
     */
    OnKeyClickListener clickListener;

    /**
     * Receives the tapped TextItem itself rather than its position.
     */
    public interface OnKeyClickListener {
        void onKeyClick2(TextItem item);
    }

    public KeyAdapter(Context context, List emptyContent,
            OnKeyClickListener listener) {
        super(context, emptyContent);
        this.clickListener = listener;
    }

    public void bindKey(KeyViewHolder vh, int position) {
        vh.text.setText(((TextItem) getItem(position)).text);
        vh.icFlag.setImageResource(R.drawable.ic_add);
        // A type matching none of the three ContentType values leaves the flag and background from
        // the view's previous binding.
        int type = ((TextItem) getItem(position)).type;
        if (type == ContentType.COMMON.getValue()) {
            vh.keyFlag.setImageResource(R.drawable.ic_key_common);
            vh.text.setBackgroundResource(R.drawable.key_common);
        } else if (type == ContentType.EVENT.getValue()) {
            vh.keyFlag.setImageResource(R.drawable.ic_key_event);
            vh.text.setBackgroundResource(R.drawable.key_event);
        } else if (type == ContentType.ALL.getValue()) {
            vh.keyFlag.setImageResource(R.drawable.ic_key_all);
            vh.text.setBackgroundResource(R.drawable.key_all);
        }
        // A new listener is set per bind so a recycled view reports the item it now shows.
        vh.itemView.setOnClickListener(new KeyClickListener(this, position));
    }

    @Override
    public void bindHolder(RecyclerView.ViewHolder holder, int position) {
        KeyViewHolder vh = (KeyViewHolder) holder;
        bindKey(vh, position);
    }

    @Override
    public RecyclerView.ViewHolder createHolder(LayoutInflater inflater, ViewGroup parent,
            int viewType) {
        return createKeyViewHolder(inflater, parent, viewType);
    }

    public KeyViewHolder createKeyViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new KeyViewHolder(inflater.inflate(R.layout.layout_subscription_key, parent, false));
    }

    /**
     * Holds the key text, add icon and type flag views, looked up once at creation.
     */
    static class KeyViewHolder extends RecyclerView.ViewHolder {

        TextView text;
        ImageView icFlag;
        ImageView keyFlag;

        public KeyViewHolder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.text);
            icFlag = (ImageView) itemView.findViewById(R.id.ic_flag);
            keyFlag = (ImageView) itemView.findViewById(R.id.key_flag);
        }
    }
}
