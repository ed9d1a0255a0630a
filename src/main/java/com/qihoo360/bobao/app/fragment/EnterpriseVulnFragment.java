/*
 * Lists enterprise vulnerability alerts for the signed-in account, using VulnListAdapter rows and
 * an AlarmLoader under loader id 10151. The screen has a toolbar titled "企业漏洞订阅" with an up
 * button, and a main_color status bar.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.app.adapter.VulnListAdapter;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.AlarmLoader;

import java.util.List;

public class EnterpriseVulnFragment extends BaseListFragment {
  @Override public LoadMoreAdapter createAdapter(List data, LoadMoreAdapter.OnRetryListener listener) {
    return new VulnListAdapter(getActivity(), data, listener);
  }

  @Override public int getLoaderId(Bundle args) {
    return 10151;
  }

  @Override public Loader createLoader(Bundle args) {
    // The alert type "1" and the account's qid are written into the shared argument bundle before
    // the loader is built, so each restart of the loader sends both values.
    args.putString("type", "1");
    // Expects AccountManager to hold an account, because getAccount() is dereferenced directly to
    // read the qid.
    args.putString("qid", AccountManager.getInstance(getActivity()).getAccount().qid);
    return new AlarmLoader(getActivity(), args);
  }

  @Override public boolean hasToolbar() {
    return true;
  }

  @Override public int getListMode() {
    return MODE_LOAD_MORE;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getActionBar().setTitle("企业漏洞订阅");
    getActionBar().setDisplayHomeAsUpEnabled(true);
    // The colour is passed as a resource id, not a resolved colour value.
    getBaseActivity().setStatusBarColor(R.color.main_color);
  }
}
