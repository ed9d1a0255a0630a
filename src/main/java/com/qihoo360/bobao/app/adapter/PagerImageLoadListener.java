/*
 * Image load callback for ImagePagerAdapter. On success or failure it hides the progress bar
 * stored under the image URL in the adapter's progressBars map.
 */
package com.qihoo360.bobao.app.adapter;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ProgressBar;

import com.qihoo360.bobao.content.ImageLoader;

class PagerImageLoadListener extends ImageLoader.LoadCallback {

	final ImagePagerAdapter adapter;

	PagerImageLoadListener(ImagePagerAdapter adapter, String image) {
		super(image);
		this.adapter = adapter;
	}

	@Override
	public void onLoadFailed(String url) {
		ProgressBar bar = ((ProgressBar) adapter.progressBars.get(url));
		// A URL with no registered bar, for example a page that has already been removed, is
		// simply skipped.
		if (bar != null) {
			bar.setVisibility(View.GONE);
	    }
		
	}

	@Override
	public void onLoaded(Bitmap bitmap, String url) {
		// Success runs the base callback's handling first; the spinner is hidden afterwards.
		super.onLoaded(bitmap, url);
		ProgressBar bar = ((ProgressBar) adapter.progressBars.get(url));
		if (bar != null) {
			bar.setVisibility(View.GONE);
	    }
	}

}
