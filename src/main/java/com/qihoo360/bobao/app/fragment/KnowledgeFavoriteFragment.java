/*
 * Lists the signed-in user's favourites in the knowledge channel. FavoriteListLoader runs under
 * loader id 10122 and KnowledgeAdapter renders the rows. The toolbar is titled "我的知识收藏", with an
 * up button and a main_color status bar.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.app.adapter.KnowledgeAdapter;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.FavoriteListLoader;
import com.qihoo360.bobao.content.Channel;

import java.util.List;

public class KnowledgeFavoriteFragment extends BaseListFragment {
  @Override public LoadMoreAdapter createAdapter(List data, LoadMoreAdapter.OnRetryListener listener) {
    return new KnowledgeAdapter(getActivity(), data, listener);
  }

  @Override public int getLoaderId(Bundle args) {
    return 10122;
  }

  @Override public Loader createLoader(Bundle args) {
    // The category is sent as the enum constant's name, for example "KNOWLEDGE", not as a channel
    // path.
    args.putString("category", Channel.KNOWLEDGE.name());
    // Reads the qid from the current account on every loader creation, so an account must be
    // present whenever the loader restarts.
    args.putString("qid", AccountManager.getInstance(getActivity()).getAccount().qid);
    return new FavoriteListLoader(getActivity(), args);
  }

  @Override public boolean hasToolbar() {
    return true;
  }

  @Override public int getListMode() {
    return MODE_LOAD_MORE;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    getActionBar().setTitle("我的知识收藏");
    getBaseActivity().setStatusBarColor(R.color.main_color);
    getActionBar().setDisplayHomeAsUpEnabled(true);
  }
}
