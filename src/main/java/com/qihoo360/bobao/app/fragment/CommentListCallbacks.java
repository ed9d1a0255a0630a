/*
 * Loader callbacks that fetch recent commenter nicknames for CommentDialog and append them to its
 * recentNicknames list.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.loader.ListResult;
import com.qihoo360.bobao.app.loader.StringListLoader;

class CommentListCallbacks implements LoaderManager.LoaderCallbacks {

    final CommentDialog dialog;

    CommentListCallbacks(CommentDialog dialog) {
        this.dialog = dialog;
    }

    /**
     * A failed result is ignored and the list stays as it was; onLoaderReset also leaves it
     * untouched.
     */
    public void onListLoaded(Loader loader, ListResult result) {
        if (result.success) {
            dialog.recentNicknames.addAll(result.list);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        // args carries the limit set by CommentDialog.
        return new StringListLoader(dialog.getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        onListLoaded(loader, (ListResult) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

}
