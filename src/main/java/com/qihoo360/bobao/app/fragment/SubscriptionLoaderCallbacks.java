/*
 * Loader callbacks for saving the edited keyword subscriptions. They create the save loader from
 * the fragment's bundle of qid and serialized keywords, then hide the fragment's progress bar when
 * the result arrives. On success they close the screen with a toast; on failure they show a toast
 * and leave the screen open so the user can try again.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.qihoo360.bobao.app.loader.KeywordsSaveLoader;
import com.qihoo360.bobao.app.loader.SaveResult;
import com.qihoo360.bobao.util.ToastUtil;

class SubscriptionLoaderCallbacks implements LoaderManager.LoaderCallbacks {
    final SubscriptionDetailFragment fragment;

    SubscriptionLoaderCallbacks(SubscriptionDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        return new KeywordsSaveLoader(fragment.getActivity(), args);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        handleSubmitResult(loader, (SaveResult) data);
    }

    public void handleSubmitResult(Loader loader, SaveResult result) {
        fragment.progressBar.setVisibility(View.GONE);
        if (result.success) {
            ToastUtil.show(fragment.getActivity(), "操作成功!");
            fragment.finish();
        } else {
            ToastUtil.show(fragment.getActivity(), "操作失败!");
        }
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
}
