/*
 * Keeps an InfoAdapter banner's title and page counter in step with the selected page. Type 0
 * articles show their own title, type 1 builds a numbered title around the article id, and any
 * other type leaves the title unchanged.
 */
package com.qihoo360.bobao.app.adapter;

import android.support.v4.view.ViewPager;

import com.qihoo360.bobao.model.Article;

class PagerPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final BannerPagerAdapter bannerAdapter;

    final InfoAdapter.PagerViewHolder holder;

    final InfoAdapter adapter;

    PagerPageChangeListener(InfoAdapter adapter, BannerPagerAdapter bannerAdapter,
            InfoAdapter.PagerViewHolder holder) {
        this.adapter = adapter;
        this.bannerAdapter = bannerAdapter;
        this.holder = holder;
    }

    @Override
    public void onPageSelected(int position) {
        Article article = (Article) bannerAdapter.getItem(position);
        if (article.type == 0) {
            holder.title.setText(article.title);
        } else if (article.type == 1) {
            holder.title.setText("360网络安全周报第" + article.id + "期");
        }
        // The + 1 is numeric addition before concatenation, giving a 1-based counter. For example,
        // real position 0 of 4 shows "1/4".
        holder.indicator.setText(bannerAdapter.getRealPosition(position) +
                1 + "/" + bannerAdapter.getRealCount());
    }
}
