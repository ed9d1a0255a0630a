/*
 * ViewPager adapter that serves a caller-supplied list of Fragment objects, with optional page
 * titles, on top of FragmentPagerAdapter. The page count and each page come straight from that
 * list.
 */
package com.qihoo360.bobao.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SimpleFragmentPagerAdapter extends FragmentPagerAdapter {
	static final boolean DEBUG = false;

	/**
	 * The constructor replaces this list, so passing null leaves it null; getCount treats that as
	 * zero pages.
	 */
	private List fragments = new ArrayList();
	private String[] titles;

	public SimpleFragmentPagerAdapter(FragmentManager fm,
			List fragments) {
		this(fm, null, fragments);
	}

	public SimpleFragmentPagerAdapter(FragmentManager fm,
			String[] titles, List fragments) {
		super(fm);

		this.titles = titles;
		this.fragments = fragments;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		return fragments == null ? 0 : fragments.size();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentPagerAdapter#getItem(int)
	 */
	@Override
	public Fragment getItem(int index) {
		return (Fragment) fragments.get(index);
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getPageTitle(int)
	 */
	@Override
	public CharSequence getPageTitle(int index) {
		// Titles are used whenever the array is non-empty, so it must then have an entry for every
		// page index; otherwise the parent's default title is returned.
		return titles != null && titles.length != 0 ? titles[index] : super.getPageTitle(index);
	}
}
