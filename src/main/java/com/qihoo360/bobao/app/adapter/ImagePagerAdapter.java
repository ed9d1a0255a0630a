/*
 * Pages through a list of image URLs in PhotoView pages, each page starting a load whose callback
 * hides that page's progress bar when done. The progressBars map ties each URL to its page's bar
 * while the page exists. A tap on the photo or on the page closes the activity.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.content.ImageLoader;

import java.util.List;

import uk.co.senab.photoview.PhotoView;

public class ImagePagerAdapter extends BaseItemPagerAdapter {

    /**
     * Keyed by image URL; if two pages share a URL, the later page's bar replaces the earlier one.
     */
    ArrayMap progressBars = new ArrayMap();

    public ImagePagerAdapter(Context context, List images) {
        super(context, images, false);
    }

    @Override
    public void onItemDestroyed(ViewGroup container, int position, View view) {
        super.onItemDestroyed(container, position, view);
        // Dropping the entry lets a late load result find no bar instead of touching a destroyed
        // page.
        progressBars.remove(getItem(position));
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup parent, int position) {
        View view = inflater.inflate(R.layout.pager_image, parent, false);
        PhotoView image = (PhotoView) view.findViewById(R.id.image);
        ProgressBar progressBar = (ProgressBar) view.findViewById(R.id.progressbar);

        progressBars.put(getItem(position), progressBar);

        ImageLoader.getInstance().load((String) getItem(position), 0, 0,
                new ImageLoadCallback(this, image, (String) getItem(position)));
        image.setOnViewTapListener(new PhotoTapListener(this));
        view.setOnClickListener(new ImageClickListener(this));
        parent.addView(view);
        return view;
    }

    @Override
    public void onPrimaryItemChanged(ViewGroup container, int position, Object object) {

    }

    /** Page clicks go to ImageClickListener. */
    @Override
    public void bindItemView(View view, int position) {
    }
}
