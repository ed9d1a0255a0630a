/*
 * Feeds a FragmentStatePagerAdapter from a fragment list and an optional title array supplied by
 * the caller. getCount and getItem read the list directly, because it is held by reference, so
 * changes made by the caller show up once notifyDataSetChanged is called. destroyItem also empties
 * the removed fragment's root view. Titles fall back to the base adapter when the array is null or
 * empty.
 */
package com.qihoo360.bobao.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 基于FragmentList的FragmentStatePagerAdapter子类
 */

public class FragmentListStatePagerAdapter extends FragmentStatePagerAdapter {
    static final boolean DEBUG = true;

    /**
     * Kept for subclasses; the same manager is also passed to the superclass.
     */
    protected FragmentManager fragmentManager;

    private List fragmentList;
    private String[] titles;

    public FragmentListStatePagerAdapter(FragmentManager fm, List list) {
        this(fm, null, list);
    }

    public FragmentListStatePagerAdapter(FragmentManager fm, String[] titles, List list) {
        super(fm);
        this.fragmentManager = fm;
        this.fragmentList = list;
        this.titles = titles;
    }

    //销毁指定位置的Fragment后清空其视图
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The superclass only queues the fragment's removal in a transaction that is committed
        // later in finishUpdate, so the fragment's view still exists when it is emptied below.
        super.destroyItem(container, position, object);
            Fragment fragment = (Fragment) fragmentList.get(position);
        View v = fragment.getView();
        if(v instanceof ViewGroup){
            ViewGroup group = (ViewGroup) v;
            group.removeAllViews();
        }
    }

    @Override
    public int getCount() {
        return fragmentList == null ? 0 : fragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragmentList.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // A non-empty titles array needs an entry for every page: with 2 titles and 3 fragments,
        // position 2 throws ArrayIndexOutOfBoundsException.
        return titles != null && titles.length != 0 ? titles[position] : super.getPageTitle(position);
    }

    //重写显示position位置的Fragment方法
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }
}
