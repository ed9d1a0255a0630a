/*
 * Shows the user's messages through BaseListFragment, with MyMessageAdapter rows, loader id 1021
 * and a CommentLoader asked for type 3. Swipe-to-refresh is turned off.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.adapter.MyMessageAdapter;
import com.qihoo360.bobao.app.loader.CommentLoader;
import com.qihoo360.bobao.manager.AccountManager;

import java.util.List;

public class UserListFragment extends BaseListFragment {

    /**
     * Plain factory; the fragment takes no arguments.
     */
    public static UserListFragment newInstance() {
        return new UserListFragment();
    }


    @Override
    public LoadMoreAdapter createAdapter(List items, LoadMoreAdapter.OnRetryListener l) {
        return new MyMessageAdapter(getActivity(), items, l);
    }

    @Override
    public int getLoaderId(Bundle bundle) {

        return 1021;
    }

    @Override
    public Loader createLoader(Bundle bundle) {

        // The qid is added only when someone is logged in; otherwise the loader receives just the
        // type.
        if (AccountManager.getInstance(getActivity()).isLoggedIn()) {
            bundle.putString("qid", AccountManager.getInstance(getActivity()).getUser().qid);
        }

        bundle.putString("type", "3");

        return new CommentLoader(getActivity(), bundle);
    }

    @Override
    public boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    public int getListMode() {
        return 1;
    }

}
