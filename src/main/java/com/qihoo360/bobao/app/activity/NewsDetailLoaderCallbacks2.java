/*
 * Loader callbacks that read an item's favorite state: a FavoriteLoader built from the caller's
 * arguments runs at once, and its result updates the activity's collected fields, the displayed
 * state and the collect menu item.
 */
package com.qihoo360.bobao.app.activity;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.loader.FavoriteLoader;
import com.qihoo360.bobao.app.loader.FavoriteResult;

/**
 * 加载收藏状态
 */
class NewsDetailLoaderCallbacks2 implements LoaderManager.LoaderCallbacks<FavoriteResult> {

    final NewsDetail2Activity activity;

    NewsDetailLoaderCallbacks2(NewsDetail2Activity newsDetail2Activity) {
        this.activity = newsDetail2Activity;
    }

    public void handleLoaded(Loader<FavoriteResult> loader, FavoriteResult data) {
        // Only op 1 is acted on; any other op leaves the activity untouched, so the collect item
        // keeps whatever visibility it had.
        switch (data.op) {
            case 1: {
                // The chained assignment gives collected and initialCollected the same loaded
                // value before the view is updated from it.
                activity.collected = activity.initialCollected = data.isFavorite;
                activity.setCollected(activity.collected);
                activity.collectItem.setVisible(true);
                break;
            }
        }
    }

    @Override
    public Loader<FavoriteResult> onCreateLoader(int id, Bundle args) {
        FavoriteLoader loader = new FavoriteLoader(activity, args);
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<FavoriteResult> loader, FavoriteResult data) {
        handleLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<FavoriteResult> loader) {
    }
}
