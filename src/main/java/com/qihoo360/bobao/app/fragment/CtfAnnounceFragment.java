/*
 * Shows a list of CTF event announcements with a toolbar titled "CTF活动预告" and an up button. Rows
 * come from NewsAdapter2 and data from a CtfListLoader under loader id 10051.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.adapter.NewsAdapter2;
import com.qihoo360.bobao.app.loader.CtfListLoader;

import java.util.List;

public class CtfAnnounceFragment extends BaseListFragment {
  @Override public LoadMoreAdapter createAdapter(List data, LoadMoreAdapter.OnRetryListener listener) {
    return new NewsAdapter2(getActivity(), data, listener);
  }

  @Override public int getLoaderId(Bundle args) {
    return 10051;
  }

  @Override public Loader createLoader(Bundle args) {
    // Writes into the bundle handed in by the caller rather than a copy, so data_type "more" stays
    // in that bundle for later loads that reuse it.
    args.putString("data_type", "more");
    return new CtfListLoader(getActivity(), args);
  }

  @Override public boolean hasToolbar() {
    return true;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Runs after super.onActivityCreated so the action bar already exists when the title and up
    // button are set.
    getActionBar().setTitle("CTF活动预告");
    getActionBar().setDisplayHomeAsUpEnabled(true);
  }
}
