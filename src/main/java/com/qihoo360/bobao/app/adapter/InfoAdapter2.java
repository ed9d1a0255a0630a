/*
 * Drives the info feed: position 0 is always a banner carousel, and each later row is an article
 * whose type picks an info layout or an activity layout. The banner row's ViewPager is set up on
 * its first bind and kept in bannerPager. That lets setData push new banner tags into it through
 * refreshBanner without a rebind. Article rows get click listeners that hold this adapter and the
 * bound position.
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
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.util.TimeUtils;
import com.qihoo360.bobao.widget.ViewPager;

import java.util.List;

public class InfoAdapter2 extends LoadMoreAdapter {

  static final boolean DEBUG = false;

  /**
   * Set on the banner's first bind and read by refreshBanner; until then it is null and
   * refreshBanner does nothing.
   */
  private ViewPager bannerPager;

  public InfoAdapter2(Context context, List data, OnRetryListener listener) {
    super(context, data, listener);
  }

  @Override public int getItemType(int position) {
    // Position 0 is typed 0 whatever its Article says, so the first item always becomes the banner
    // row.
    return position == 0 ? 0 : ((Article) getItem(position)).type;
  }

  @Override
  public RecyclerView.ViewHolder onCreateItemViewHolder(LayoutInflater inflater, ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder viewHolder = null;
    switch (viewType) {
      // Types 1 to 5 and any unlisted type use the info layout; 6 and 7 use the activity layout.
      case 1:
      case 2:
      case 3:
      case 4:
      case 5:
        viewHolder = new InfoViewHolder(inflater.inflate(R.layout.list_item_info, parent, false));
        break;
      case 6:
      case 7:
        viewHolder = new ActivityViewHolder(inflater.inflate(R.layout.list_item_ctf, parent, false));
        break;
      case 0:
        viewHolder = new BannerViewHolder(inflater.inflate(R.layout.layout_info_banner, parent, false));
        break;
      default:
        viewHolder = new InfoViewHolder(inflater.inflate(R.layout.list_item_info, parent, false));
        break;
    }
    return viewHolder;
  }

  @Override
  public void onBindItemViewHolder(RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof ActivityViewHolder) {
      Article article = (Article) getItem(position);
      ActivityViewHolder activityHolder = (ActivityViewHolder) holder;
      activityHolder.titleView.setText(article.title);
      long startTime = article.addTime;
      // Activity rows show the date through the R.string.hold_time format instead of the today or
      // date-time text.
      activityHolder.publishTimeView.setText(String.format(getString(R.string.hold_time), TimeUtils.formatDate(startTime)));
      activityHolder.imageView.setImageURI(Uri.parse(String.valueOf(article.imageUrl)));

      activityHolder.itemView.setOnClickListener(new InfoClickListener3(this, position));
    } else if (holder instanceof InfoViewHolder) {
      Article article = (Article) getItem(position);
      InfoViewHolder infoHolder = (InfoViewHolder)holder;
      infoHolder.titleView.setText(article.title);
      long addTime = article.addTime;
      if (((Article) getItem(position)).type == Channel.CTF.intValue()) {
        infoHolder.fromView.setVisibility(View.GONE);
      }
      // Visibility and time text are set on both branches because a recycled holder keeps whatever
      // the previous row set.
      if (((Article) getItem(position)).type == Channel.ACTIVITY.intValue()) {
        infoHolder.publishTimeView.setText(String.format(getString(R.string.hold_time), TimeUtils.formatDate(addTime)));
        infoHolder.fromView.setVisibility(View.GONE);
      } else {
        // Other rows show the today text for articles added today and the full date and time
        // otherwise, plus the source through R.string.info_from.
        infoHolder.publishTimeView.setText(TimeUtils.isToday(addTime) ? getString(R.string.today) : TimeUtils.formatDateTime(addTime));
        infoHolder.fromView.setVisibility(View.VISIBLE);
        infoHolder.fromView.setText(String.format(getString(R.string.info_from), article.source));
      }
      infoHolder.imageView.setImageURI(Uri.parse(String.valueOf(article.imageUrl)));

      holder.itemView.setOnClickListener(new ActivitiesClickListener(this, position));
    } else if (holder instanceof BannerViewHolder) {
      BannerViewHolder bannerHolder = (BannerViewHolder) holder;
      // The pager keeps its adapter across rebinds, so setup runs only on the first bind of this
      // holder; later binds only refresh the page counter.
      if (bannerHolder.bannerPager.getAdapter() == null) {
        bannerPager = bannerHolder.bannerPager;
        // The banner slides come from the tags of the Article at position 0.
        BannerPagerAdapter bannerAdapter = new BannerPagerAdapter(getContext(), ((Article) getItem(position)).tags);
        bannerHolder.bannerPager.setAdapter(bannerAdapter);
        bannerHolder.bannerPager.setScrollDurationFactor(3);
        bannerHolder.bannerPager.addOnPageChangeListener(new ActivitiesPageChangeListener(this, bannerAdapter, bannerHolder));
        // Starting at realCount * 50 puts the pager on a multiple of the slide count, which the
        // indicator maps to the first slide: with 4 slides, item 200 gives 200 % 4 + 1 = 1, shown
        // as 1/4.
        bannerHolder.bannerPager.setCurrentItem(bannerAdapter.getRealCount() * 50);
      } else {
        BannerPagerAdapter adapter = (BannerPagerAdapter) bannerHolder.bannerPager.getAdapter();
        // The counter is the current page modulo the slide count, plus one, so it stays between 1
        // and realCount however far the pager has been swiped.
        bannerHolder.indicatorView.setText(((bannerHolder).bannerPager.getCurrentItem() % adapter.getRealCount() + 1) + "/" + adapter.getRealCount());
      }
    }
  }
  @Override
  public void setData(List source) {
    // The base data is replaced first so that refreshBanner reads the new item at position 0.
    super.setData(source);
    if (source != null && !source.isEmpty()) {
      refreshBanner();
    }
  }

  public void refreshBanner() {
    if (bannerPager != null) {
      BannerPagerAdapter adapter = (BannerPagerAdapter) bannerPager.getAdapter();
      // Only a type 0 Article at the head of the data carries banner tags; otherwise the banner
      // keeps its old slides.
      if (adapter != null && ((Article) getItem(0)).type == 0) {
        adapter.setItems(((Article) getItem(0)).tags);
        // Resets to the same multiple of the slide count as the first bind, so the indicator
        // starts again at 1.
        bannerPager.setCurrentItem(adapter.getRealCount() * 50);
      }
    }
  }

  static class ActivityViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView imageView;
    TextView titleView, publishTimeView;

    public ActivityViewHolder(View itemView) {
      super(itemView);
      imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
      titleView = (TextView) itemView.findViewById(R.id.title);
      publishTimeView = (TextView) itemView.findViewById(R.id.publish_time);
    }
  }

  class InfoViewHolder extends RecyclerView.ViewHolder {
    SimpleDraweeView imageView;
    TextView titleView, publishTimeView, fromView;

    public InfoViewHolder(View itemView) {
      super(itemView);
      imageView = (SimpleDraweeView) itemView.findViewById(R.id.image);
      titleView = (TextView) itemView.findViewById(R.id.title);
      publishTimeView = (TextView) itemView.findViewById(R.id.publish_time);
      fromView = (TextView) itemView.findViewById(R.id.from);
    }
  }

  class BannerViewHolder extends RecyclerView.ViewHolder {
    ViewPager bannerPager;
    TextView title, indicatorView;
    public BannerViewHolder(View itemView) {
      super(itemView);
      bannerPager = (ViewPager) itemView.findViewById(R.id.viewpager);
      title = (TextView) itemView.findViewById(R.id.title);
      indicatorView = (TextView) itemView.findViewById(R.id.viewpager_indicator);
    }
  }
}
