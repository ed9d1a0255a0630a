/*
 * RecyclerView adapter on LoadMoreAdapter that shows Article rows with title, formatted start time
 * and image, and opens a detail activity for the tapped article. View types route to one of two
 * holders: a calendar row whose CalendarView height is set to 200dp on bind, or an article row.
 * getItemType maps only position -1 to the calendar type, so each real position gets the article
 * layout.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.util.DateUtils;
import com.qihoo360.bobao.util.ConvertUtils;

import java.util.List;

public class ActivitiesAdapter extends LoadMoreAdapter {
    /**
     * View-type codes returned by getItemType and switched on in onCreateItemViewHolder.
     */
    private final static int TYPE_CALENDAR = 1;
    private final static int TYPE_OTHER = 2;

    public ActivitiesAdapter(Context context, List data,
            OnRetryListener listener) {
        super(context, data, listener);
    }

    @Override
    public int getItemType(int position) {
        switch (position) {
            case -1:
                return TYPE_CALENDAR;
            default:
                return TYPE_OTHER;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent,
            int viewType) {
        switch (viewType) {
            case TYPE_CALENDAR:
                return new CalendarViewHolder(inflater.inflate(R.layout.layout_calendar, parent, false));
            case TYPE_OTHER:
                return new ActivityViewHolder(inflater.inflate(R.layout.list_item_activities, parent, false));
            default:
                // Any other view type is handed to the superclass's onCreateViewHolder.
                return super.onCreateViewHolder(parent, viewType);
        }
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ActivityViewHolder) {
            ActivityViewHolder viewHolder = (ActivityViewHolder) holder;
            // Each getItem cast assumes the list holds Article objects; any other element type
            // throws ClassCastException.
            viewHolder.title.setText(((Article) getItem(position)).title);
            long startTime = ((Article) getItem(position)).startTime;
            // The hold_time resource is a format string whose placeholder receives DateUtils'
            // rendering of startTime.
            viewHolder.holdTime.setText(String.format(getString(R.string.hold_time), DateUtils.formatStartTime(startTime)));
            // String.valueOf turns a null imageUrl into the text "null" instead of throwing, so
            // Uri.parse always receives a string.
            viewHolder.image.setImageURI(Uri.parse(String.valueOf(((Article) getItem(position)).imageUrl)));
            // A fresh listener replaces the old one on each bind, so a recycled row opens the
            // article it currently shows.
            holder.itemView.setOnClickListener(new ItemClickListener(position));
        } else if (holder instanceof CalendarViewHolder) {
            CalendarViewHolder viewHolder = (CalendarViewHolder) holder;
            // The height is 200dp converted to pixels for this context and the width fills the
            // parent; this replaces any layout params set by the inflated layout.
            viewHolder.calendarView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ConvertUtils.dpToPx(getContext(), 200)));
        }
    }

    /**
     * Opens NewsDetail2Activity with the item at the captured position as the "info" extra. The
     * item must be Parcelable or the cast throws.
     */
    class ItemClickListener implements View.OnClickListener {
        int mPosition;

        public ItemClickListener(int position) {
            this.mPosition = position;
        }

        @Override
        public void onClick(View v) {
            Intent intent = new Intent(getContext(), NewsDetail2Activity.class);
            intent.putExtra("info", (Parcelable) getItem(mPosition));
            getContext().startActivity(intent);
        }
    }

    /**
     * Holds the row's views, looked up once when the holder is created, so binding does no view
     * lookups.
     */
    static final class ActivityViewHolder extends RecyclerView.ViewHolder {
        TextView title;
        TextView holdTime;
        SimpleDraweeView image;

        public ActivityViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.title);
            holdTime = (TextView) itemView.findViewById(R.id.hold_time);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
        }
    }

    /**
     * Holds the CalendarView that onBindItemViewHolder resizes.
     */
    static final class CalendarViewHolder extends RecyclerView.ViewHolder {
        CalendarView calendarView;

        public CalendarViewHolder(View itemView) {
            super(itemView);
            calendarView = (CalendarView) itemView.findViewById(R.id.calendarview);
        }
    }
}
