/*
 * Shows an Info list whose first row is always a banner, while every later row picks a layout from
 * its viewType. Types 6 and 7 use list_item_ctf; 1 to 5 and any unknown type use list_item_info.
 * The banner row hosts a ViewPager fed with the first item's tags through a BannerAdapter. On the
 * first bind the pager is stored in bannerPager, so setItems can later push new tags to it through
 * refreshBanner without a rebind. Until a banner has been bound, bannerPager is null and
 * refreshBanner does nothing. Rows on the info layout change their time and source text by
 * channel.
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
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.model.Info;
import com.qihoo360.bobao.util.TimeUtils;
import com.qihoo360.bobao.widget.ViewPager;

import java.util.List;

public class InfoListAdapter extends LoadMoreAdapter {
    static final boolean DEBUG = true;

    /**
     * Set only on the first bind of a banner holder; until then refreshBanner has no pager to
     * update.
     */
    private ViewPager bannerPager;

    public InfoListAdapter(Context context, List items, OnRetryListener retryListener) {
            super(context, items, retryListener);
    }

    @Override
    public int getItemType(int position) {
            // Position 0 is forced to the banner type whatever its item's viewType is, so the
            // first item is expected to hold the banner tags.
            return position==0 ? 0 : ((Info) getItem(position)).viewType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
            RecyclerView.ViewHolder holder = null;
            switch (viewType) {
                //banner
                case 0:
                        holder = new BannerHolder(inflater.inflate(R.layout.layout_info_banner, parent, false));
                        break;
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                        holder = new InfoItemHolder(inflater.inflate(R.layout.list_item_info, parent, false));
                        break;
                case 6:
                case 7:
                        holder = new DraweeCtfHolder(inflater.inflate(R.layout.list_item_ctf, parent, false));
                        break;
                default:
                        holder = new InfoItemHolder(inflater.inflate(R.layout.list_item_info, parent, false));
                        break;
            }
            return holder;
    }

    @Override
    public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DraweeCtfHolder) {
                Info info = ((Info) getItem(position));
                DraweeCtfHolder ctfHolder = (DraweeCtfHolder) holder;
                ctfHolder.title.setText(info.title);
                long time = info.createTime;
                // CTF-layout rows always show the date and time through the hold_time format
                // string, with no "today" shortcut.
                ctfHolder.publishTime.setText(String.format(getString(R.string.hold_time), TimeUtils.formatDateTime(time)));
                ctfHolder.image.setImageURI(Uri.parse(String.valueOf(info.imageUrl)));
                holder.itemView.setOnClickListener(new InfoDetailClickListener(this, position));
        } else if (holder instanceof InfoItemHolder) {
            Info info = ((Info) getItem(position));
            InfoItemHolder infoHolder = (InfoItemHolder) holder;
            infoHolder.title.setText(info.title);

            long time = info.createTime;
            if(((Info) getItem(position)).viewType==Channel.CTF.intValue()){
                infoHolder.from.setVisibility(View.GONE);
            }
            // Activity rows show the hold time and hide the source. All other rows show "today" or
            // the date, plus the source text. Both branches set the visibility of "from", which
            // resets it on a recycled holder.
            if(((Info) getItem(position)).viewType == Channel.ACTIVITY.intValue()) {
                infoHolder.publishTime.setText(String.format(getString(R.string.hold_time), TimeUtils.formatDateTime(time)));
                infoHolder.from.setVisibility(View.GONE);
            } else {
                infoHolder.publishTime.setText(TimeUtils.isToday(time) ? getString(R.string.today) : TimeUtils.formatDate(time));
                infoHolder.from.setVisibility(View.VISIBLE);
                infoHolder.from.setText(String.format(getString(R.string.info_from), info.source));
            }
            infoHolder.image.setImageURI(Uri.parse(String.valueOf(info.imageUrl)));
            holder.itemView.setOnClickListener(new NewsItemClickListener(this, position));
        } else if (holder instanceof BannerHolder) {
            BannerHolder bannerHolder = (BannerHolder) holder;
            // A pager with no adapter means this holder is bound for the first time, so the setup
            // runs once per holder. Later binds only redraw the indicator.
            if (bannerHolder.viewPager.getAdapter() == null) {
                bannerPager = bannerHolder.viewPager;
                BannerAdapter bannerAdapter = new BannerAdapter(getContext(), ((Info) getItem(position)).tags);
                bannerHolder.viewPager.setAdapter(bannerAdapter);
                bannerHolder.viewPager.startAutoScroll(3);
                bannerHolder.viewPager.addOnPageChangeListener(new NewsPagerListener(this, bannerAdapter, bannerHolder));
                // Starting on a multiple of the real count lands on the first banner. With 4
                // banners the pager starts at page 200, and 200 % 4 = 0.
                bannerHolder.viewPager.setCurrentItem(bannerAdapter.getRealCount() * 50);
            } else {
                BannerAdapter adapter = (BannerAdapter) bannerHolder.viewPager.getAdapter();
                // Turns the pager index into a 1-based label. With 4 banners, page 203 gives 203 %
                // 4 = 3, which shows "4/4".
                bannerHolder.indicator.setText((bannerHolder.viewPager.getCurrentItem() % adapter.getRealCount()) + 1 + "/" + adapter.getRealCount());
            }
        }
    }

    @Override
    public void setItems(List items) {
        super.setItems(items);
        // refreshBanner reads item 0, so it only runs for a non-empty list.
        if (items != null && !items.isEmpty()) {
            refreshBanner();
        }
    }

    public void refreshBanner() {
        if (bannerPager != null) {
            BannerAdapter adapter = (BannerAdapter) bannerPager.getAdapter();
            // the first item carries the banner entries when its view type is 0
            if (adapter != null && ((Info) getItem(0)).viewType == 0) {
                adapter.setItems(((Info) getItem(0)).tags);
                // Jumps back to the first banner of the new set, as on the first bind.
                bannerPager.setCurrentItem(adapter.getRealCount() * 50);
            }
        }
    }

    /**
     * Inner (non-static) holder for the banner row: the pager, its page indicator and a title view
     * that the shown binding never fills.
     */
    class BannerHolder extends RecyclerView.ViewHolder {
        ViewPager viewPager;
        TextView indicator;
        TextView title;

        public BannerHolder(View itemView) {
            super(itemView);
            viewPager = (ViewPager) itemView.findViewById(R.id.viewpager);
            title = (TextView) itemView.findViewById(R.id.title);
            indicator = (TextView) itemView.findViewById(R.id.viewpager_indicator);
        }
    }

    /**
     * Inner holder for list_item_info rows; "from" holds the source line that activity rows hide.
     */
    class InfoItemHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView title;
        TextView publishTime;
        TextView from;

        public InfoItemHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
            from = (TextView) itemView.findViewById(R.id.from);
        }
    }

    /**
     * Holder for list_item_ctf rows, with a Drawee image view; the bind step gives it an
     * InfoDetailClickListener.
     */
    static class DraweeCtfHolder extends RecyclerView.ViewHolder {
        SimpleDraweeView image;
        TextView title;
        TextView publishTime;

        public DraweeCtfHolder(View itemView) {
            super(itemView);
            image = (SimpleDraweeView) itemView.findViewById(R.id.image);
            title = (TextView) itemView.findViewById(R.id.title);
            publishTime = (TextView) itemView.findViewById(R.id.publish_time);
        }
    }

}
