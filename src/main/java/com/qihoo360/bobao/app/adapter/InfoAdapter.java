/*
 * News-list adapter over LoadMoreAdapter that binds Article rows with title, publish date ("today"
 * for same-day items), source and image, and opens the detail screen through InfoClickListener. It
 * also has a banner branch: a PagerViewHolder gets a BannerPagerAdapter built from the item's tags
 * the first time it binds. The adapter keeps that ViewPager so setData can later push new banner
 * items through refreshPager, and PagerPageChangeListener keeps the banner's title and counter in
 * step with the selected page.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.util.DateUtils;
import com.qihoo360.bobao.widget.ViewPager;

import java.util.List;

public class InfoAdapter extends LoadMoreAdapter {

    public static final int TYPE_PAGER = 0x01;
    public static final int TYPE_INFO = 0x02;
    /**
     * The banner pager from the first PagerViewHolder setup. While it is null, refreshPager does
     * nothing.
     */
    private ViewPager viewPager;
    static final boolean DEBUG = false;

    public InfoAdapter(Context context, List photoList, OnRetryListener listener) {
        super(context, photoList, listener);
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
        return new InfoViewHolder(inflater.inflate(R.layout.list_item_info, parent, false));
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof InfoViewHolder) {
            Article article = (Article) getItem(position);
            InfoViewHolder viewHolder = (InfoViewHolder) holder;
            viewHolder.title.setText(article.title);
            long addTime = article.addTime;
            // DateUtils.isToday chooses between the fixed "today" string and a formatted publish
            // date.
            viewHolder.publishTime.setText((DateUtils.isToday(addTime)) ? getString(R.string.today) :
                    DateUtils.formatPublishTime(addTime));
            viewHolder.from.setText(String.format(getString(R.string.info_from), article.source));
            // String.valueOf turns a null imageUrl into "null" instead of throwing.
            viewHolder.image.setImageURI(Uri.parse(String.valueOf(article.imageUrl)));
            viewHolder.itemView.setOnClickListener(new InfoClickListener(this, position));
        } else if (holder instanceof PagerViewHolder) {
            PagerViewHolder viewHolder = (PagerViewHolder) holder;
            // A null pager adapter marks a holder that has not been set up. Later binds only
            // refresh the counter, so a rebound banner keeps its pages and position.
            if (viewHolder.viewPager.getAdapter() == null) {
                viewPager = viewHolder.viewPager;
                BannerPagerAdapter adapter = new BannerPagerAdapter(getContext(), ((Article) getItem(position)).tags);
                viewHolder.viewPager.setAdapter(adapter);
                // Passes 3 as the scroll-duration factor of the app's own ViewPager widget.
                viewHolder.viewPager.setScrollDurationFactor(3);
                viewHolder.viewPager.addOnPageChangeListener(new PagerPageChangeListener(this, adapter, viewHolder));
                // start in the middle so the looping pager can be swiped both ways
                viewHolder.viewPager.setCurrentItem(adapter.getRealCount() * 50);
            } else {
                // Recomputes the counter from the current page. With 4 banners, item 200 gives 200
                // % 4 + 1 = "1/4" and item 203 gives "4/4".
                BannerPagerAdapter adapter = (BannerPagerAdapter) viewHolder.viewPager.getAdapter();
                viewHolder.indicator.setText(viewHolder.viewPager.getCurrentItem()
                        % adapter.getRealCount() + 1 + "/" + adapter.getRealCount());
            }
        }
    }

    @Override
    public void setData(List data) {
        super.setData(data);
        // Null or empty data skips the refresh, so getItem(0) in refreshPager only runs when a
        // first item exists.
        if (data != null && !data.isEmpty()) {
            refreshPager();
        }
    }

    public void refreshPager() {
        if (viewPager != null) {
            BannerPagerAdapter adapter = (BannerPagerAdapter) viewPager.getAdapter();
            // The first item's tags are pushed into the banner only when that item is type 1. The
            // pager is then moved to realCount * 50, for example item 250 for 5 banners, which the
            // counter's modulo maps to the first banner.
            if (adapter != null && ((Article) getItem(0)).type == 1) {
                adapter.setItems(((Article) getItem(0)).tags);
                viewPager.setCurrentItem(adapter.getRealCount() * 50);
            }
        }
    }

    /**
     * Non-static inner holder whose title and indicator are updated by PagerPageChangeListener as
     * pages change.
     */
    class PagerViewHolder extends RecyclerView.ViewHolder {
        ViewPager viewPager;
        TextView title;
        TextView indicator;

        public PagerViewHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
            title = (TextView) itemView.findViewById(R.id.title);
            indicator = (TextView) itemView.findViewById(R.id.viewpager_indicator);
        }
    }

    /**
     * Holds the news row's views, looked up once at creation for reuse on every bind.
     */
    class InfoViewHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView title;
        TextView publishTime;
        TextView from;

        public InfoViewHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            from = (TextView) itemView.findViewById(R.id.from);
        }
    }
}
