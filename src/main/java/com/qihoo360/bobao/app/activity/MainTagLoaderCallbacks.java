/*
 * Loads notice status for the main screen and marks tabs that have new content. The loader is
 * created from the given bundle, and on completion each flagged type name is mapped to a menu id
 * whose dot is then shown.
 */
package com.qihoo360.bobao.app.activity;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.loader.NoticeStatusLoader;
import com.qihoo360.bobao.app.loader.NoticeStatusResult;

import java.util.Map;
import java.util.Set;

class MainTagLoaderCallbacks implements LoaderManager.LoaderCallbacks<NoticeStatusResult> {
    final MainActivity mainActivity;

    MainTagLoaderCallbacks(MainActivity activity) {
        mainActivity = activity;
    }

    /**
     * Does nothing unless the result succeeded. Only entries whose flag is true set a dot, so
     * entries flagged false never clear one here.
     */
    public void applyTabStates(Loader<NoticeStatusResult> loader, NoticeStatusResult result) {
        if (result.success) {
            // The raw casts turn typeFlags' entry set into plain Map.Entry values, so each key is
            // read as a String and each value as a Boolean.
            for (Map.Entry entry : (Set<Map.Entry>) (Set) result.typeFlags.entrySet()) {
                if ((Boolean) entry.getValue()) {
                    // The activity maps the type name to the id that setTabDot receives.
                    int menuId = mainActivity.mapNameToMenuId((String) entry.getKey());
                    mainActivity.setTabDot(menuId, true);
                }
            }
        }
    }

    @Override
    public Loader<NoticeStatusResult> onCreateLoader(int i, Bundle bundle) {
        return new NoticeStatusLoader(mainActivity, bundle);
    }

    @Override
    public void onLoadFinished(Loader<NoticeStatusResult> loader, NoticeStatusResult result) {
        applyTabStates(loader, result);
    }

    @Override
    public void onLoaderReset(Loader<NoticeStatusResult> loader) {
    }
}
