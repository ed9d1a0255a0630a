/*
 * Shows a swipeable gallery of image URLs passed in the intent and opens it at the tapped image.
 * onCreate reads url_list and click_url and finishes when either is missing. onActivityCreated
 * then builds the pager with an ImagePagerAdapter, moves it to the tapped URL and sets the page
 * indicator. The two listener classes share urlList and pageIndicator through package access: one
 * updates the indicator and the other finishes on click.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.adapter.ImagePagerAdapter;
import com.qihoo360.bobao.util.IntentUtil;
import com.qihoo360.bobao.widget.HackyViewPager;

import java.util.List;

public class ImagePagerActivity extends BaseTabFragment {

    private String clickUrl;

    List urlList;

    TextView pageIndicator;

    private void initView() {
        HackyViewPager pager = (HackyViewPager) findViewById(R.id.viewpager);
        pageIndicator = (TextView) findViewById(R.id.page_indicator);

        ImagePagerAdapter adapter = new ImagePagerAdapter(getActivity(), urlList);
        pager.setAdapter(adapter);

        pager.addOnPageChangeListener(new ImagePageChangeListener(this));
        // The start page is the index of click_url within url_list.
        pager.setCurrentItem(urlList.indexOf(clickUrl));
        // Set directly after positioning, in the same 1-based form that ImagePageChangeListener
        // uses for later pages.
        pageIndicator.setText(String.format("第 %1$d / %2$d 页", pager.getCurrentItem() + 1,
                urlList.size()));

        pager.setOnClickListener(new ImageClickListener(this));
    }


    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        urlList = IntentUtil.getStringArrayListExtra(getIntent(), "url_list");
        if (urlList == null) {
            finish();
        } else {
            clickUrl = IntentUtil.getStringExtra(getIntent(), "click_url");
            if (TextUtils.isEmpty(clickUrl)) {
                finish();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_image_pager, container, false);
    }
}
