/*
 * Collects suggested nicknames for SendCommentDialog. onCreateLoader returns a TagListLoader built
 * from the request args, and onLoadFinished hands the ListResult to handleNicknames.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.loader.ListResult;
import com.qihoo360.bobao.app.loader.TagListLoader;

class NicknameLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final SendCommentDialog dialog;

    NicknameLoaderCallbacks(SendCommentDialog dialog) {
        this.dialog = dialog;
    }

    public void handleNicknames(Loader loader, ListResult result) {
        // Failed results are dropped. Successful ones are appended to the dialog's list, so
        // repeated loads add more entries.
        if (result.success) {
            dialog.nicknames.addAll(result.list);
        }
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new TagListLoader(dialog.getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        ListResult result = (ListResult) data;
        handleNicknames(loader, result);
    }

    @Override
    public void onLoaderReset(Loader loader) {
    }
}
