/*
 * Pager adapter over BaseItemPagerAdapter for banner Articles. Each page is a SimpleDraweeView
 * built in code: type 0 loads the article's imageUrl, type 1 shows a bundled drawable, and other
 * types keep only the default background. bindItemView starts a screen chosen by type, either the
 * article detail for 0 or a SingleFragmentActivity hosting the weekly-news fragment for 1.
 */
package com.qihoo360.bobao.app.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.app.activity.SingleFragmentActivity;
import com.qihoo360.bobao.app.fragment.WeeklyNewsDetailFragment;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.util.AssetUrlUtil;

import java.util.List;

public class BannerPagerAdapter extends BaseItemPagerAdapter {

    private static final boolean DEBUG = false;

    public BannerPagerAdapter(Context context, List data) {
        super(context, data, true);
    }

    @Override
    public View createItemView(LayoutInflater inflater, ViewGroup container, int position) {
        SimpleDraweeView imageView = new SimpleDraweeView(getContext());
        // The default drawable is a background, so it shows behind the image while it loads or
        // when no image is set.
        imageView.setBackgroundResource(R.drawable.ic_pager_image_default);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // createItemView attaches the view to the container itself before returning it.
        container.addView(imageView);
        if (((Article) getItem(position)).type == 0) {
            imageView.setImageURI(Uri.parse(String.valueOf(((Article) getItem(position)).imageUrl)));
        } else if (((Article) getItem(position)).type == 1) {
            // Type 1 ignores imageUrl and always shows bg_weekly_news, passed to the view as a URI
            // built by AssetUrlUtil.
            imageView.setImageURI(AssetUrlUtil.getDrawableUri(getContext(), R.drawable.bg_weekly_news));
        }
        // Clicks go through ItemClickListener with this page position.
        imageView.setOnClickListener(new ItemClickListener(position));
        return imageView;
    }

    @Override
    public void bindItemView(View view, int position) {
        // Branches on the article's type; types other than 0 and 1 start nothing.
        if (getItemViewType(position) == 0) {
            Intent intent = new Intent(getContext(), NewsDetail2Activity.class);
            intent.putExtra("info", (Parcelable) getItem(position));
            getContext().startActivity(intent);
        } else if (getItemViewType(position) == 1) {
            Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
            // SingleFragmentActivity is told which fragment to host through that fragment's class
            // name.
            intent.putExtra("fragment_classname", WeeklyNewsDetailFragment.class.getName());
            // The id travels as an int, so a non-numeric article id makes Integer.parseInt throw
            // NumberFormatException; "12" gives 12.
            intent.putExtra("id", Integer.parseInt(((Article) getItem(position)).id));
            getContext().startActivity(intent);
        }
    }

    /**
     * Returns the article's type, the same value that createItemView and the page-change listeners
     * branch on.
     */
    public int getItemViewType(int position) {
        return ((Article) getItem(position)).type;
    }
}
