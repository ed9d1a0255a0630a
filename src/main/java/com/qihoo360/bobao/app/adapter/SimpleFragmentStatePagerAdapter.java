/*
 * ViewPager adapter on FragmentStatePagerAdapter that serves fragments and optional page titles
 * from caller-supplied collections. On top of the parent's teardown, destroyItem also strips the
 * child views from the destroyed fragment's root view.
 */
package com.qihoo360.bobao.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

public class SimpleFragmentStatePagerAdapter extends FragmentStatePagerAdapter {
	static final boolean DEBUG = false;

	/**
	 * Kept for subclasses; it is the same manager handed to the parent.
	 */
	protected FragmentManager fragmentManager;
	private List fragments;
	private String[] titles;

	public SimpleFragmentStatePagerAdapter(FragmentManager fm,
			List fragments) {
		this(fm, null, fragments);
	}

	public SimpleFragmentStatePagerAdapter(FragmentManager fm,
			String[] titles, List fragments) {
		super(fm);

		this.fragmentManager = fm;
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);

		// Looks up the fragment by position in the list, so the list must still hold an entry at
		// that index. A fragment whose view is null or not a ViewGroup is left alone, because
		// instanceof fails for both.
		Fragment fragment = (Fragment) fragments.get(position);
		View current = fragment.getView();
		if (current instanceof ViewGroup) {
			((ViewGroup) current).removeAllViews();
		}
	}

	/* (non-Javadoc)
	 * @see android.support.v4.view.PagerAdapter#getCount()
	 */
	@Override
	public int getCount() {
		// A null list gives zero pages.
		return fragments == null ? 0 : fragments.size();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.FragmentStatePagerAdapter#getItem(int)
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
		// A non-empty title array must cover every page index; a null or empty array falls back to
		// the parent's title.
		return titles != null && titles.length != 0 ? titles[index] : super.getPageTitle(index);
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		return super.instantiateItem(container, position);
	}
}
