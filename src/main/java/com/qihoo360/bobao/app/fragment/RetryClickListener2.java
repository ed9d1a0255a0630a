/*
 * Handles clicks on the empty view of a PageListFragment. It sets the page to the refresh state,
 * puts it in the shared args and restarts the fragment's loader.
 */
package com.qihoo360.bobao.app.fragment;

import android.view.View;

import com.qihoo360.bobao.app.loader.PageInfo;

class RetryClickListener2 implements View.OnClickListener {
    final PageListFragment fragment;

    RetryClickListener2(PageListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.page.state = PageInfo.STATE_REFRESH;
        fragment.mArgs.putParcelable("page", fragment.page);
        fragment.getLoaderManager().restartLoader(fragment.loaderId, fragment.mArgs, fragment);
    }
}
