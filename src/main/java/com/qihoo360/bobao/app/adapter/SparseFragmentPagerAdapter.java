/*
 * Serves fragments to a FragmentPagerAdapter from a SparseArray keyed by page position, with
 * optional page titles. getCount uses the array's size, but getItem looks fragments up by key, so
 * the keys must run from 0 to size-1. For example, with keys 0 and 2 the size is 2 and page 1 gets
 * null.
 */
package com.qihoo360.bobao.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.SparseArray;

/**
 * 基于SparseArray的FragmentPagerAdapter子类
 */

public class SparseFragmentPagerAdapter extends FragmentPagerAdapter {
    static final boolean DEBUG = true;

    private SparseArray fragments = new SparseArray();
    private String[] titles;

    public SparseFragmentPagerAdapter(FragmentManager fm, SparseArray list) {
        this(fm, null, list);
    }

    public SparseFragmentPagerAdapter(FragmentManager fm, String[] titles, SparseArray arr) {
        super(fm);
        this.titles = titles;
        // Replaces the empty default array; passing null makes getCount report 0.
        this.fragments = arr;
    }

    /**
     * Returns object cast to clazz, or null instead of throwing when the types do not match.
     */
    public static Object safeCast(Class clazz, Object object) {
        try {
            return clazz.cast(object);
        } catch (ClassCastException e) {
            return null;
        }
    }

    @Override
    public int getCount() {
        return fragments == null ? 0 : fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        return (Fragment) fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles != null && titles.length != 0 ? titles[position] : super.getPageTitle(position);
    }
}
