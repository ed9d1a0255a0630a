/*
 * Fills search result rows in a ListView with each Article's title and publish date, reusing row
 * views through a holder stored in the view's tag.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.util.DateUtils;

import java.util.List;

public class SearchAdapter extends BaseListAdapter<Article> {

    public SearchAdapter(Context context, List<Article> data) {
        super(context, data);
    }

    @Override
    public View bindView(Context context, int position, View convertView) {
        SearchViewHolder holder;
        // A new row is inflated only when no recycled view is offered; otherwise the holder saved
        // in its tag supplies the text views without another lookup.
        if (convertView == null) {
            View view = LayoutInflater.from(context).inflate(R.layout.list_item_search, (ViewGroup) convertView, false);
            TextView title = (TextView) view.findViewById(R.id.title);
            TextView publishTime = (TextView) view.findViewById(R.id.publish_time);

            holder = new SearchViewHolder(title, publishTime);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (SearchViewHolder) convertView.getTag();
        }

        holder.title.setText(getItem(position).title);
        long publishTime = getItem(position).addTime;
        // Today's articles show the today label; others show the formatted date.
        holder.publishTime.setText(DateUtils.isToday(publishTime) ? mContext.getResources().getString(R.string.today) : DateUtils.formatDate(publishTime));
        return convertView;
    }

    /**
     * Holds the two text views of one row so that rebinding skips findViewById.
     */
    static final class SearchViewHolder {

        public SearchViewHolder(TextView title, TextView publishTime) {
            this.title = title;
            this.publishTime = publishTime;
        }

        TextView title;
        TextView publishTime;
    }
}
