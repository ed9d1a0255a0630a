/*
 * Lists comments for one Article passed through newInstance, using CommentAdapter2 rows and a
 * CommentListLoader2 under loader id 1014. The article travels in the fragment arguments under
 * "info", and createLoader reads it back to fill the request bundle. Item taps go to the listener
 * from setItemListener, which must be set before setupViews creates the adapter in
 * onActivityCreated. Setting it later leaves the current adapter with the old listener. The page
 * mode is load more, so an empty list shows a text with no tap-to-retry, and swipe refresh stays
 * off.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.adapter.CommentAdapter2;
import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.CommentListLoader2;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.model.Article;

import java.util.List;

public class SourceListFragment extends PagedListFragment {
  private CommentAdapter2.OnCommentClickListener itemListener;

  public static SourceListFragment newInstance(Article article) {
    SourceListFragment fragment = new SourceListFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelable("info", article);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public LoadMoreAdapter createAdapter(List data, LoadMoreAdapter.OnRetryListener listener) {
    // Passes the listener held at this moment; replacing it later does not reach an adapter that
    // already exists.
    return new CommentAdapter2(getActivity(), data, itemListener, listener);
  }

  public void setItemListener(CommentAdapter2.OnCommentClickListener itemListener) {
    this.itemListener = itemListener;
  }

  @Override public int getLoaderId(Bundle args) {
    return 1014;
  }

  @Override public Loader createLoader(Bundle args) {
    final Article article = (Article) getArguments().getParcelable("info");
    // Without an article under "info" no loader is created.
    if (article == null) {
      return null;
    }
    // The article's category name is mapped to a channel path, and data_type is sent as the string
    // "0".
    args.putString("type", Channel.getPathByName(article.category));
    args.putString("source_id", article.id);
    args.putString("data_type", String.valueOf(0));
    return new CommentListLoader2(getActivity(), args);
  }

  @Override public boolean hasToolbar() {
    return false;
  }

  @Override public boolean isSwipeRefreshEnabled() {
    return false;
  }

  @Override public int getPageMode() {
    return PagedListFragment.MODE_LOAD_MORE;
  }
}
