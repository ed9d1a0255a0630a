/*
 * Shows the user's messages as two swipeable pages, 我的消息 and 系统消息, under a toolbar with an up
 * arrow. onCreate sets the layout, then initViews builds the toolbar, the pager and finally the
 * tabs. The tabs must come last because setupWithViewPager reads them from the pager's adapter.
 */
package com.qihoo360.bobao.app.activity;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.adapter.SimpleFragmentPagerAdapter;
import com.qihoo360.bobao.app.fragment.TypedListFragment;
import com.qihoo360.bobao.app.fragment.UserListFragment;

import java.util.ArrayList;
import java.util.List;

public class MyMsgActivity extends BaseActivity {
    private Toolbar mToolbar;
    private ViewPager mViewPager;
    private TabLayout tabLayout;
    private ActionBar mActionBar;

    private void setupToolbar() {
        mToolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        mActionBar = getSupportActionBar();
        // getSupportActionBar may return null, so the up arrow and title are set only when a bar
        // exists.
        if (mActionBar != null) {
            mActionBar.setDisplayHomeAsUpEnabled(true);
            mActionBar.setTitle("我的消息");
        }
    }

    private void setupTabLayout() {
        tabLayout = (TabLayout) findViewById(R.id.tablayout);
        tabLayout.setupWithViewPager(mViewPager);
    }

    private void initViewPager() {
        mViewPager = (ViewPager) findViewById(R.id.viewpager);
        List fragments = new ArrayList();
        fragments.add(UserListFragment.newInstance());
        fragments.add(TypedListFragment.newInstance());
        // Titles are listed in the same order as the fragments: index 0 is UserListFragment and
        // index 1 is TypedListFragment.
        SimpleFragmentPagerAdapter msgAdapter = new SimpleFragmentPagerAdapter(getSupportFragmentManager(), new String[]{"我的消息", "系统消息"}, fragments);
        mViewPager.setAdapter(msgAdapter);
    }

    private void initViews() {
        setupToolbar();
        initViewPager();
        setupTabLayout();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_msg);
        initViews();
    }
}
