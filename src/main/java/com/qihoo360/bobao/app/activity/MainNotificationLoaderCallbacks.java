/*
 * Turns loaded push messages into system notifications for the main screen. The loader manager
 * asks onCreateLoader for a PushMessageLoader built from the bundle it was given. When loading
 * finishes, each returned notification item is shown.
 */
package com.qihoo360.bobao.app.activity;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.loader.PushMessageLoader;
import com.qihoo360.bobao.model.NotificationInfo;
import com.qihoo360.bobao.model.PagedList;
import com.qihoo360.bobao.notification.NotificationBuilder;

import java.util.List;

class MainNotificationLoaderCallbacks implements LoaderManager.LoaderCallbacks<PagedList> {
    final MainActivity mainActivity;

    MainNotificationLoaderCallbacks(MainActivity activity) {
        mainActivity = activity;
    }

    /**
     * Nothing is shown when the result is not successful. On success the items are cast to
     * NotificationInfo and shown one by one in list order, and an empty list shows nothing.
     */
    public void showNotifications(Loader<PagedList> loader, PagedList result) {
        if (result.success) {
            for (NotificationInfo info : (List<NotificationInfo>) result.items) {
                NotificationBuilder.getInstance(mainActivity).show(info);
            }
        }
    }

    @Override
    public Loader<PagedList> onCreateLoader(int i, Bundle bundle) {
        // The bundle given to the loader manager is passed straight through as the loader's
        // arguments.
        return new PushMessageLoader(mainActivity, bundle);
    }

    @Override
    public void onLoadFinished(Loader<PagedList> loader, PagedList result) {
        showNotifications(loader, result);
    }

    @Override
    public void onLoaderReset(Loader<PagedList> loader) {
    }
}
