/*
 * Retries a list fragment's load from its empty view by restarting the loader in refresh state and
 * showing the progress bar.
 */
package com.qihoo360.bobao.app.fragment;

import android.view.View;

import com.qihoo360.bobao.app.loader.PageInfo;

class EmptyRetryClickListener implements View.OnClickListener {

    final BaseListFragment fragment;

    EmptyRetryClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 1: 刷新
        fragment.page.state = PageInfo.STATE_REFRESH;
        // The page is put back into the arguments so the restarted loader reads the refresh state
        // set just above.
        fragment.mArgs.putParcelable("page", fragment.page);
        fragment.getLoaderManager().restartLoader(fragment.loaderId, fragment.mArgs, fragment);
        fragment.getEmptyView().setVisibility(View.GONE);
        fragment.getProgressBar().setVisibility(View.VISIBLE);
    }
}
