/*
 * Thin pager adapter that hands a fragment manager, an optional tag array and a fragment list
 * straight to FragmentListStatePagerAdapter. Its destroyItem override only delegates and adds no
 * behavior.
 */
package com.qihoo360.bobao.app.adapter;

import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

public class FragmentTabAdapter extends FragmentListStatePagerAdapter {

	public FragmentTabAdapter(FragmentManager fm, List list) {
		super(fm, list);
	}

	public FragmentTabAdapter(FragmentManager fm, String[] tags, List list) {
		super(fm, tags, list);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}
	
	

}
