/*
 * Supplies banner pages built from a list of Info items. createItemView makes one SimpleDraweeView
 * per position, adds it to the container itself, picks its image by the item's viewType and
 * attaches an ItemClickListener for that position. bindItemView starts a screen chosen by the same
 * viewType, which getItemViewType reads straight from the Info item.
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
import com.qihoo360.bobao.model.Info;
import com.qihoo360.bobao.util.AssetUrlUtil;

import java.util.List;

public class BannerAdapter extends BaseItemPagerAdapter {

  private static final boolean DEBUG = false;

  public BannerAdapter(Context context, List items) {
    super(context, items, true);
  }

  @Override
  public View createItemView(LayoutInflater inflater, ViewGroup container, int position) {
    SimpleDraweeView mImageView = new SimpleDraweeView(getContext());
    // The default background shows while the image loads, and it is all that shows for a viewType
    // other than 0 or 1.
    mImageView.setBackgroundResource(R.drawable.ic_pager_image_default);
    mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
    container.addView(mImageView);
    if (((Info) getItem(position)).viewType == 0) {
      // String.valueOf turns a null imageUrl into the text "null" instead of throwing.
      mImageView.setImageURI(Uri.parse(String.valueOf(((Info) getItem(position)).imageUrl)));
    } else if (((Info) getItem(position)).viewType == 1) {
      // Weekly-news items all share one bundled drawable, given as a Uri so the same setImageURI
      // call can load it.
      mImageView.setImageURI(AssetUrlUtil.getDrawableUri(getContext(), R.drawable.bg_weekly_news));
    }

    mImageView.setOnClickListener(new ItemClickListener(position));

    return mImageView;
  }

  /**
   * Type 0 opens the article detail, and type 1 opens WeeklyNewsDetailFragment inside SingleFragmentActivity.
   * Other types start nothing.
   */
  @Override
  public void bindItemView(View itemView, int position) {
    if (getItemViewType(position) == 0) {
      Intent intent = new Intent(getContext(), NewsDetail2Activity.class);
      intent.putExtra("info", (Parcelable) getItem(position));
      getContext().startActivity(intent);
    } else if (getItemViewType(position) == 1) {
      Intent intent = new Intent(getContext(), SingleFragmentActivity.class);
      intent.putExtra("fragment_classname", WeeklyNewsDetailFragment.class.getName());
      // The id is held as text on Info; parseInt throws NumberFormatException before any activity
      // starts if it is not a plain integer.
      intent.putExtra("id", Integer.parseInt(((Info) getItem(position)).id));
      getContext().startActivity(intent);
    }

  }

  public int getItemViewType(int position) {
    return ((Info) getItem(position)).viewType;
  }
}
