/*
 * Loader callbacks that refresh the comment count in NewsDetail2Activity's toolbar. A
 * CommentCountLoader is built from the bundle. handleCountResult stores the count on the activity
 * and writes it into the comment menu item's action view.
 */
package com.qihoo360.bobao.app.activity;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.widget.TextView;

import com.qihoo360.bobao.app.loader.CommentCountResult;
import com.qihoo360.bobao.app.loader.CommentCountLoader;

class NewsDetailCountLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final NewsDetail2Activity activity;

    NewsDetailCountLoaderCallbacks(NewsDetail2Activity activity) {
        this.activity = activity;
    }

    public void handleCountResult(Loader loader, CommentCountResult result) {
        if (result.success) {
            // result.count carries the count. Negative values clamp to 0, e.g. -1 shows "0". A
            // failed result keeps the previous count and label.
            activity.commentCount = result.count < 0 ? 0 : result.count;
            // The action view is cast to TextView; when the item has no action view, only the
            // stored count changes.
            TextView tv = (TextView) activity.commentItem.getActionView();
            if (tv != null) {
                // Appending an empty string turns the int into its decimal text, so 12 shows as
                // "12".
                tv.setText(activity.commentCount + "");
            }
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle arg) {
        return new CommentCountLoader(activity, arg);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleCountResult(loader, (CommentCountResult) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
