/*
 * A full-screen image viewer. onCreate reads the image URL list and the clicked URL from the
 * launching intent, and finishes if either is missing. onActivityCreated then binds a
 * HackyViewPager to those URLs, opens it at the clicked image, and keeps a "第 n/total 页" label in
 * step through PageIndicatorListener.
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

public class ImagePagerFragment extends BaseTabFragment {
    /**
     * Package-private so PageIndicatorListener can read the list size and rewrite the label on
     * each page change.
     */
    List imageUrls;
    TextView pageIndicator;
    private String clickedUrl;
    private HackyViewPager viewPager;

    private void initView() {
        this.viewPager = (HackyViewPager) findViewById(R.id.viewpager);
        this.pageIndicator = (TextView) findViewById(R.id.page_indicator);
        this.viewPager.setAdapter(new ImagePagerAdapter(getActivity(), this.imageUrls));
        this.viewPager.addOnPageChangeListener(new PageIndicatorListener(this));
        // indexOf returns -1 when the clicked URL is not in the list, and ViewPager clamps a
        // negative item to the first page.
        this.viewPager.setCurrentItem(this.imageUrls.indexOf(this.clickedUrl));
        // The index is read back from the pager, so a clamped position still shows correctly. For
        // example, the third of five images shows "第 3/5 页".
        this.pageIndicator.setText("第 " + (this.viewPager.getCurrentItem() + 1) + "/" +
                this.imageUrls.size() + " 页");
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.imageUrls = IntentUtil.getStringArrayListExtra(getIntent(), "url_list");
        if (this.imageUrls == null) {
            // The return skips reading the clicked URL when there is no list to show.
            finish();
            return;
        }
        this.clickedUrl = IntentUtil.getStringExtra(getIntent(), "click_url");
        if (TextUtils.isEmpty(this.clickedUrl)) {
            finish();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_image_pager, container, false);
    }
}
