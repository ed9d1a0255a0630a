/*
 * Loader callbacks that put dots on MainActivity tabs. A SubscriptionLoader is built from the
 * bundle. When it finishes, handleLoadResult walks the result's categories map and sets a dot for
 * each name whose value is true, turning the name into a menu id through the activity.
 */
package com.qihoo360.bobao.app.activity;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.loader.SubscriptionLoader;
import com.qihoo360.bobao.app.loader.SubscriptionResult;

import java.util.Map;

class MainTabVisibilityLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final MainActivity activity;

    MainTabVisibilityLoaderCallbacks(MainActivity activity) {
        this.activity = activity;
    }

    public void handleLoadResult(Loader loader, SubscriptionResult result) {
        // A failed result changes nothing, and this code only ever sets dots, never clears them.
        if (result.success) {
            for (Object item : result.categories.entrySet()) {
                Map.Entry entry = (Map.Entry) item;
                if ((Boolean) entry.getValue()) {
                    activity.setTabDot(activity.mapNameToMenuId((String) entry.getKey()), true);
                }
            }

        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle arg) {
        return new SubscriptionLoader(activity, arg);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleLoadResult(loader, (SubscriptionResult) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
