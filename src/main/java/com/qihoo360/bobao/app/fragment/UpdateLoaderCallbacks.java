/*
 * Runs a KeywordSaveLoader built from the loader arguments and reports its SaveResult to the
 * subscription detail fragment. The progress bar is always hidden first. On success a toast shows
 * and the screen closes; on failure only a toast shows.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.qihoo360.bobao.app.loader.KeywordSaveLoader;
import com.qihoo360.bobao.app.loader.SaveResult;
import com.qihoo360.bobao.util.ToastUtils;

class UpdateLoaderCallbacks implements LoaderManager.LoaderCallbacks {
	final SubscriptionDetailFragment owner;
	
	UpdateLoaderCallbacks(SubscriptionDetailFragment owner) {
		this.owner = owner;
	}
	@Override
	public Loader onCreateLoader(int id,
			Bundle args) {
		return new KeywordSaveLoader(owner.getActivity(), args);
	}

	@Override
	public void onLoadFinished(Loader loader,
			Object data) {
		// The raw callbacks type delivers data as Object, so it is cast here; any other type
		// throws ClassCastException.
		handleUpdateResult(loader, (SaveResult) data);
		
	}
	public void handleUpdateResult(Loader loader, SaveResult result) {
		owner.progressBar.setVisibility(View.GONE);
		if (result.success) {
			ToastUtils.showCustomToast(owner.getActivity(), "操作成功!");
			owner.finish();
		}
		else {
			ToastUtils.showCustomToast(owner.getActivity(), "操作失败!");
		}
	}

	@Override
	public void onLoaderReset(Loader loader) {
		
	}
}
