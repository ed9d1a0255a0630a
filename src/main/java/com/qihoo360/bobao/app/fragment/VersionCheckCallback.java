/*
 * Runs an update check for AboutFragment through a NewVersionLoader and acts on its result. The
 * progress dialog it was given is dismissed first in every case. A successful check that finds a
 * newer version opens the download dialog with the result's info. A successful check with no newer
 * version shows a message, and a failed check shows a network-error toast.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.app.AppCompatDialog;

import com.qihoo360.bobao.app.dialog.DialogHelper;
import com.qihoo360.bobao.app.dialog.DownloadDialog;
import com.qihoo360.bobao.app.loader.NewVersionLoader;
import com.qihoo360.bobao.app.loader.NewVersionResult;
import com.qihoo360.bobao.util.ToastUtil;

class VersionCheckCallback implements LoaderManager.LoaderCallbacks<NewVersionResult> {

    final AppCompatDialog dialog;
    final AboutFragment fragment;

    VersionCheckCallback(AboutFragment frag, AppCompatDialog d) {
        fragment = frag;
        dialog = d;
    }

    /**
     * Success is checked before isNewVersion, so isNewVersion is only read for a successful
     * result.
     */
    void onVersionLoaded(Loader<NewVersionResult> loader, NewVersionResult result) {
        dialog.dismiss();
        if (result.success) {
            if (result.isNewVersion) {
                DownloadDialog.show(fragment.getActivity(), result.info);
            } else {
                DialogHelper.showMessage(fragment.getActivity(), "没有检测到新版本!", null);
            }
        } else {
            ToastUtil.show(fragment.getActivity(), "网络错误!");
        }
    }

    @Override
    public Loader<NewVersionResult> onCreateLoader(int id, Bundle args) {
        // forceLoad starts the fetch as soon as the loader is created.
        Loader<NewVersionResult> loader = new NewVersionLoader(fragment.getActivity());
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader<NewVersionResult> loader, NewVersionResult data) {
        onVersionLoaded(loader, data);
    }

    /**
     * Nothing to release; the callback keeps no reference to delivered results.
     */
    @Override
    public void onLoaderReset(Loader<NewVersionResult> loader) {

    }
}
