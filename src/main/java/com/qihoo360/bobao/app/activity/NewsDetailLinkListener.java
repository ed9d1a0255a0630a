/*
 * Handles image clicks in a BaseWebView by opening ImagePagerFragment. It passes every image URL
 * from the page, plus the one that was tapped, as intent extras.
 */
package com.qihoo360.bobao.app.activity;

import android.content.Intent;

import com.qihoo360.bobao.app.fragment.ImagePagerFragment;
import com.qihoo360.bobao.util.ActionUtils;
import com.qihoo360.bobao.widget.BaseWebView;

import java.util.ArrayList;

class NewsDetailLinkListener implements BaseWebView.OnImageClickListener {
    final NewsDetail2Activity newsDetailActivity;

    NewsDetailLinkListener(NewsDetail2Activity activity) {
        newsDetailActivity = activity;
    }

    @Override
    public void onImageClicked(ArrayList imageUrls, String clickUrl) {
        Intent intent = ActionUtils.createFragmentIntent(newsDetailActivity, ImagePagerFragment.class, new Intent());
        // The keys "url_list" and "click_url" must match what ImagePagerFragment.onCreate reads,
        // because that fragment finishes itself if the list is missing or the clicked URL is
        // empty.
        intent.putStringArrayListExtra("url_list", imageUrls);
        intent.putExtra("click_url", clickUrl);
        newsDetailActivity.startActivity(intent);
    }
}
