/*
 * Receives favourite-state results for NewsDetailFragment: each restart builds a FavoriteLoader
 * from the arguments made in sendCollectOp and forces it to run. Only op 1, the status check,
 * changes the fragment: it sets the icon and shows the menu item.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.loader.FavoriteLoader;
import com.qihoo360.bobao.app.loader.FavoriteResult;

class CollectLoaderCallbacks implements LoaderManager.LoaderCallbacks{
  final NewsDetailFragment owner;
  CollectLoaderCallbacks(NewsDetailFragment f) {
    this.owner = f;
  }

  public void onCollectResult(Loader loader, FavoriteResult result) {
    switch (result.op) {
      case 1:
        // Setting both fields together means onPause sees no pending change right after the check.
        owner.collected = owner.wasCollected = result.isFavorite;
        owner.setCollected(owner.collected);
        owner.collectItem.setVisible(true);
        break;
      default:
        break;
    }
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {
    FavoriteLoader loader = new FavoriteLoader(owner.getActivity(), args);
    // forceLoad makes the loader run without relying on onStartLoading.
    loader.forceLoad();
    return loader;
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    onCollectResult(loader, (FavoriteResult) data);
  }

  @Override
  public void onLoaderReset(Loader loader) {

  }
}
