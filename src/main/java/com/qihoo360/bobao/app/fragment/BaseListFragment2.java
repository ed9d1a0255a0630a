/*
 * Supplies a list screen with CtfAdapter rows, fixed loader id 1005 and a CtfHomeLoader built from
 * the host activity and the loader argument bundle; everything else comes from BaseListFragment.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.adapter.CtfAdapter;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.CtfHomeLoader;

import java.util.List;

public class BaseListFragment2 extends BaseListFragment {
  static final boolean DEBUG = false;

  @Override public LoadMoreAdapter createAdapter(List data, LoadMoreAdapter.OnRetryListener listener) {
    return new CtfAdapter(getActivity(), data, listener);
  }

  @Override public int getLoaderId(Bundle args) {
    return 1005;
  }

  @Override public Loader createLoader(Bundle args) {
    return new CtfHomeLoader(getActivity(), args);
  }
}
