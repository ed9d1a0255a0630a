/*
 * On each page selection, updates an InfoListAdapter banner holder: the title comes from the Info
 * item's viewType, and the indicator shows a 1-based real position over the real count.
 */
package com.qihoo360.bobao.app.adapter;

import android.support.v4.view.ViewPager;

import com.qihoo360.bobao.model.Info;

class NewsPagerListener extends ViewPager.SimpleOnPageChangeListener {
  final InfoListAdapter outer;
  final BannerAdapter adapter;
  final InfoListAdapter.BannerHolder holder;

  NewsPagerListener(InfoListAdapter outer, BannerAdapter adapter, InfoListAdapter.BannerHolder holder) {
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

    // The real index is shifted by one, so index 2 of 4 reads "3/4".
    holder.indicator.setText(adapter.getRealPosition(position) + 1 + "/" + adapter.getRealCount());
  }

}
