/*
 * Keeps a pager holder's title and counter in step with the selected BannerAdapter page, setting
 * the title by the item's viewType and the counter from the adapter's real position and count.
 */
package com.qihoo360.bobao.app.adapter;

import android.support.v4.view.ViewPager;

import com.qihoo360.bobao.model.Info;

class InfoPagerListener extends ViewPager.SimpleOnPageChangeListener {

  final InfoAdapter outer;
  final BannerAdapter adapter;
  final InfoAdapter.PagerViewHolder holder;

  InfoPagerListener(InfoAdapter outer, BannerAdapter adapter, InfoAdapter.PagerViewHolder holder) {
    this.outer = outer;
    this.adapter = adapter;
    this.holder = holder;
  }

  @Override
  public void onPageSelected(int position) {
    Info info = (Info) adapter.getItem(position);
    if (info.viewType == 0) {
      holder.title.setText(info.title);
    } else if (info.viewType == 1) {
      holder.title.setText("360网络安全周报" + "第" + info.id + "期");
    }

    // The int sum runs before the string join, so real index 0 of 5 shows "1/5".
    holder.indicator.setText(adapter.getRealPosition(position) + 1 + "/" + adapter.getRealCount());
  }
}
