package com.qihoo360.bobao.app.fragment;

import android.view.View;

class EmptyRetryClickListener implements View.OnClickListener {

    final BaseListFragment fragment;

    EmptyRetryClickListener(BaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // 1: 刷新
        fragment.page.state = 1;
        fragment.mArgs.putParcelable("page", fragment.page);
        fragment.getLoaderManager().restartLoader(fragment.loaderId, fragment.mArgs, fragment);
        fragment.getEmptyView().setVisibility(View.GONE);
        fragment.getProgressBar().setVisibility(View.VISIBLE);
    }
}
