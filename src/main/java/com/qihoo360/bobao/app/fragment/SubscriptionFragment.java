/*
 * Lists the signed-in user's vulnerability subscriptions through BaseListFragment, using
 * VulnListAdapter rows and an AlarmLoader under id 1015. Once the activity exists it titles the
 * toolbar, colors the status bar, enables up navigation and turns on an options menu. The menu's
 * subscription item opens SubscriptionDetailFragment through an intent built by ActionUtils.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.adapter.VulnListAdapter;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.AlarmLoader;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.util.ActionUtils;

import java.util.List;

/**
 * 我的订阅
 *
 */
public class SubscriptionFragment extends BaseListFragment {


    @Override
    public LoadMoreAdapter createAdapter(List items, LoadMoreAdapter.OnRetryListener l) {
        return new VulnListAdapter(getActivity(), items, l);
    }

    @Override
    public int getLoaderId(Bundle bundle) {
        return 1015;
    }

    @Override
    public Loader createLoader(Bundle bundle) {
        bundle.putString("type", "0");
        // Adds the user's qid to the bundle, after type 0. getUser() is dereferenced directly, so
        // this screen expects a logged-in user.
        bundle.putString("qid", AccountManager.getInstance(getActivity()).getUser().qid);
        return new AlarmLoader(getActivity(), bundle);
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public int getListMode() {
        return 1;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getActionBar().setTitle("我的漏洞订阅");

        getBaseActivity().setStatusBarColor(R.color.main_color);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        // Without this call the options menu callbacks below are never invoked.
        setHasOptionsMenu(true);
    }

    /**
     * 创建右上角的按钮
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.my_subscription, menu);
    }

    /**
     * 监听右上角按钮的输入事件
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_subscription:
                startActivity(ActionUtils.buildFragmentIntent(getActivity(),
                        SubscriptionDetailFragment.class, new Intent()));
                break;
        }

        // After the detail screen is started, the event still goes to the superclass, and its
        // return value is passed back.
        return super.onOptionsItemSelected(item);
    }
}
