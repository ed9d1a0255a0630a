/*
 * Shows a list of Info items as three kinds of row, chosen by each item's viewType: a group
 * header, and two item rows that share the list_item_ctf layout. getItemType reports the item's
 * viewType. onCreateItemViewHolder turns that type into a holder class, and onBindItemViewHolder
 * picks its branch from the holder class alone. The two item holders differ only in the click
 * listener they get at bind time: NewsDetailClickListener for TYPE_ITEM and CtfDetailClickListener
 * for TYPE_ITEM_ALT. Each listener stores the position at which the row was bound.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.model.Info;
import com.qihoo360.bobao.util.TimeUtils;

import java.util.List;

public class CtfListAdapter extends LoadMoreAdapter {
    static final boolean DEBUG = true;

    /**
     * These values are matched against Info.viewType; only these three produce a holder in
     * onCreateItemViewHolder.
     */
    private static final int TYPE_GROUP = 0;
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_ITEM_ALT = 2;

    public CtfListAdapter(Context context, List items, OnRetryListener retryListener) {
        super(context, items, retryListener);
    }

    @Override
    public int getItemType(int position) {
        // The type comes straight from the item, so each Info must carry 0, 1 or 2 to get a row.
        return ((Info) getItem(position)).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_GROUP:
                holder = new CtfGroupHolder(inflater.inflate(R.layout.list_item_ctf_group, parent, false));
                break;
            case TYPE_ITEM:
                holder = new CtfItemHolder(inflater.inflate(R.layout.list_item_ctf, parent, false));
                break;
            case TYPE_ITEM_ALT:
                // Same layout as TYPE_ITEM; only the holder class differs, and that class alone
                // steers binding to the branch that attaches CtfDetailClickListener.
                holder = new CtfItemAltHolder(inflater.inflate(R.layout.list_item_ctf, parent, false));
                break;

        }
        return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The branches test separate holder classes, none a subclass of another, so exactly one
        // branch runs for a holder made above.
        if (holder instanceof CtfGroupHolder) {
            CtfGroupHolder ctfHolder = (CtfGroupHolder) holder;
            ctfHolder.title.setText(((Info) getItem(position)).title);
            // The "all" button shows only on the header bound at position 0. It is set on every
            // bind because a recycled header may have been shown at position 0 before.
            ctfHolder.btnAll.setVisibility(position == 0 ? View.VISIBLE : View.GONE);
            ctfHolder.btnAll.setOnClickListener(new CtfGroupClickListener(this));
        } else if (holder instanceof CtfItemHolder) {
            CtfItemHolder ctfHolder = (CtfItemHolder) holder;
            ctfHolder.title.setText(((Info) getItem(position)).title);
            long time = ((Info) getItem(position)).createTime;
            // A timestamp from the current day shows the "today" string; any other shows the full
            // date and time.
            ctfHolder.publishTime.setText(TimeUtils.isToday(time) ? getString(R.string.today) : TimeUtils.formatDateTime(time));
            ctfHolder.image.setImageURI(Uri.parse(String.valueOf(((Info) getItem(position)).imageUrl)));
            // A new listener is made on each bind so that a recycled row never keeps the position
            // of the item it showed before.
            holder.itemView.setOnClickListener(new NewsDetailClickListener(this, position));
        } else if (holder instanceof CtfItemAltHolder) {
            CtfItemAltHolder ctfHolder = (CtfItemAltHolder) holder;
            ctfHolder.title.setText(((Info) getItem(position)).title);
            long time = ((Info) getItem(position)).createTime;
            ctfHolder.publishTime.setText(TimeUtils.isToday(time) ? getString(R.string.today) : TimeUtils.formatDateTime(time));
            // As in the branch above, String.valueOf turns a null imageUrl into the text "null"
            // before parsing.
            ctfHolder.image.setImageURI(Uri.parse(String.valueOf(((Info) getItem(position)).imageUrl)));
            // Same as the TYPE_ITEM row, except the listener class, which also opens
            // NewsDetail2Activity with the item at this position.
            holder.itemView.setOnClickListener(new CtfDetailClickListener(this, position));
        }
    }


    /**
     * Header row: a title plus the "all" button, which onBindItemViewHolder shows or hides.
     */
    static class CtfGroupHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView btnAll;

        public CtfGroupHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            btnAll = (TextView) itemView.findViewById(R.id.btn_all);
        }
    }

    /**
     * Holds the image, title and time views of the list_item_ctf layout for TYPE_ITEM rows.
     */
    final static class CtfItemHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView publishTime;

        public CtfItemHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
        }
    }

    /**
     * Field-for-field the same as CtfItemHolder; it is kept as its own class so the bind step can
     * tell the two row kinds apart.
     */
    final static class CtfItemAltHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;
        TextView publishTime;

        public CtfItemAltHolder(View itemView) {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
        }
    }
}
