/*
 * Keeps an InfoAdapter2 banner's title and page counter in step with the selected ViewPager page.
 * Type 0 articles show their own title, type 1 builds a numbered title around the article id, and
 * any other type leaves the title unchanged.
 */
package com.qihoo360.bobao.app.adapter;

import android.support.v4.view.ViewPager;

import com.qihoo360.bobao.model.Article;

class ActivitiesPageChangeListener extends ViewPager.SimpleOnPageChangeListener {

    final BannerPagerAdapter pagerAdapter;

    final InfoAdapter2.BannerViewHolder holder;

    final InfoAdapter2 adapter;

    ActivitiesPageChangeListener(InfoAdapter2 adapter, BannerPagerAdapter pagerAdapter,
            InfoAdapter2.BannerViewHolder holder) {
        this.adapter = adapter;
        this.pagerAdapter = pagerAdapter;
        this.holder = holder;
    }

    @Override
    public void onPageSelected(int position) {
        Article article = (Article) pagerAdapter.getItem(position);
        if (article.type == 0) {
            holder.title.setText(article.title);
        } else if (article.type == 1) {
            holder.title.setText("360网络安全周报第" + article.id + "期");
        }
        // The + 1 is numeric addition before string concatenation, giving a 1-based counter. For
        // example, real position 2 of 5 shows "3/5".
        holder.indicatorView.setText(pagerAdapter.getRealPosition(position) + 1 + "/" + pagerAdapter.getRealCount());
    }
}
