/*
 * Builds a ViewPager in code and sets it as the whole content view. No adapter is attached here.
 */
package com.qihoo360.bobao.app.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

public class ViewPagerActivity extends BaseActivity {
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mViewPager = new ViewPager(this);
        setContentView(mViewPager);
    }
}
