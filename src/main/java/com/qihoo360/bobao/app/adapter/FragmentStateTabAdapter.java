/*
 * Thin subclass of SimpleFragmentStatePagerAdapter that passes its constructor arguments straight
 * through. Page teardown, including clearing the fragment's child views, happens in the parent's
 * destroyItem.
 */
package com.qihoo360.bobao.app.adapter;

import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import java.util.List;

public class FragmentStateTabAdapter extends SimpleFragmentStatePagerAdapter {
		
	public FragmentStateTabAdapter(FragmentManager fm, List fragments) {
		super(fm, fragments);
	}

	public FragmentStateTabAdapter(FragmentManager fm, String[] titles,
			List fragments) {
		super(fm, titles, fragments);
		
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

}
