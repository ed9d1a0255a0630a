/*
 * Drives a paged list screen in which a loader fetches pages, handleLoadResult merges them into a
 * LoadMoreAdapter, and a PageInfo tracks current page, total pages, refresh time and load state.
 * setupViews runs from onActivityCreated and must come before loadFirstPage or loadNextPage, since
 * it creates the adapter and on first use sets loaderId and mArgs. Swipe refresh, end-of-list
 * scrolling, empty-view taps and footer retries reach this class through RefreshListener2,
 * LoadMoreListener2, RetryClickListener3 and LoadMoreCallback. Each of these restarts the same
 * loader with pageState stored in mArgs under "page". Subclasses supply the adapter, loader id and
 * loader.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.View;

import com.qihoo360.bobao.app.adapter.LoadMoreAdapter;
import com.qihoo360.bobao.app.loader.ListResult;
import com.qihoo360.bobao.app.loader.PageInfo;
import com.qihoo360.bobao.util.DateUtils;
import com.qihoo360.bobao.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class PagedListFragment extends RecyclerFragment implements LoaderManager.LoaderCallbacks {
  protected static final int MODE_LOAD_MORE = 1;
  protected static final int MODE_REFRESH = 2;

  /**
   * Set only in the first-time branch of setupViews; it also keys the stored refresh time in
   * preferences.
   */
  int loaderId;

  LoadMoreAdapter loadMoreAdapter;
  /**
   * One bundle reused by every restart; each load overwrites its "page" entry with the current
   * pageState.
   */
  Bundle mArgs;
  PageInfo pageState = PageInfo.createEmpty();

  public abstract LoadMoreAdapter createAdapter(List data, LoadMoreAdapter.OnRetryListener listener);

  /**
   * A null result skips merging and footer updates, but the list is still shown or emptied and the
   * state is still marked loaded.
   */
  public void handleLoadResult(Loader loader, ListResult result) {
    if (result != null) {
      if (result.status != null && result.status.isRefresh()) {
        setRefreshing(false);
      }
      if (result.status != null && result.status.isMore()) {
        getRecyclerView().loadMoreComplete();
      } else {
        setSwipeRefreshEnabled(true);
      }
      if (result.success && result.list != null) {
        // A refresh or first (finished-state) load replaces all rows and records the refresh time,
        // while a "more" load appends, e.g. page 2's rows are added after page 1's.
        if (result.status.isRefresh() || result.status.isFinished()) {
          loadMoreAdapter.setItems(result.list);
          pageState.afreshTime = result.status.afreshTime;
          saveRefreshTime();
        } else if (result.status.isMore()) {
          loadMoreAdapter.appendItems(result.list);
        }
        // Page counters change only on a successful, non-null list, so a failed load keeps the old
        // page and loadNextPage retries the same next page.
        pageState.currentPage = result.status.currentPage;
        pageState.totalPages = result.status.totalPages;
      }
      updateFooterState(result);
    }
    ensureList();
    // Set last so LoadMoreListener2 only allows the next page after this result is fully applied.
    pageState.state = PageInfo.STATE_LOADED;
  }

  public abstract int getLoaderId(Bundle args);

  public abstract Loader createLoader(Bundle args);

  protected void onPreLoad() {
  }

  @Override public void onUserVisible() {
    super.onUserVisible();
  }

  /**
   * Hides the progress bar and picks the empty view or the list based on how many rows the adapter
   * holds.
   */
  public void ensureList() {
    getProgressBar().setVisibility(View.GONE);
    if (loadMoreAdapter.getItemCount() == 0) {
      showEmpty();
    } else {
      showContent();
    }
  }

  public int getPageMode() {
    return MODE_REFRESH;
  }

  public void loadFirstPage() {
    pageState.state = PageInfo.STATE_REFRESH;
    mArgs.putParcelable("page", pageState);
    // restartLoader drops any running load and calls onCreateLoader again, which shows the refresh
    // spinner because the state is now refresh.
    getLoaderManager().restartLoader(loaderId, mArgs, this);
    loadMoreAdapter.setStatus(LoadMoreAdapter.STATUS_NONE);
  }

  public void loadNextPage() {
    // no more pages to load
    if (pageState.currentPage >= pageState.totalPages) {
      getRecyclerView().loadMoreComplete();
      loadMoreAdapter.setStatus(LoadMoreAdapter.STATUS_EMPTY);
      return;
    }

    pageState.state = PageInfo.STATE_MORE;
    mArgs.putParcelable("page", pageState);
    getLoaderManager().restartLoader(loaderId, mArgs, this);
    loadMoreAdapter.setStatus(LoadMoreAdapter.STATUS_LOADING);
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Only the page counters and refresh time are restored; the load state is not saved.
    if (savedInstanceState != null) {
      pageState.currentPage = savedInstanceState.getInt("current_page");
      pageState.totalPages = savedInstanceState.getInt("total_page");
      pageState.afreshTime = savedInstanceState.getLong("refresh_time");
    }
    setupViews();
  }

  private void setupViews() {
    getRecyclerView().setItemAnimator(null);

    setOnRefreshListener(new RefreshListener2(this));
    setOnLoadMoreListener(new LoadMoreListener2(this));

    if (getPageMode() == MODE_LOAD_MORE) {
      getEmptyView().setBackground(null);
      getEmptyView().setText("没有数据!");
    } else if (getPageMode() == MODE_REFRESH) {
      setEmptyClickListener(new RetryClickListener3(this));
    }


    // When the view is rebuilt but the fragment instance survives, the existing adapter's rows are
    // passed to the new adapter so the list is not lost.
    loadMoreAdapter = createAdapter(loadMoreAdapter == null ? new ArrayList() : loadMoreAdapter.getItems(), new LoadMoreCallback());
    setRecyclerAdapter(loadMoreAdapter);

    // init fetch
    if (pageState.isInit()) {
      Bundle bundle = new Bundle();
      this.loaderId = getLoaderId(bundle);
      pageState.state = PageInfo.STATE_FINISHED;
      pageState.currentPage = 0;
      mArgs = bundle;
      mArgs.putParcelable("page", pageState);
      getLoaderManager().initLoader(loaderId, bundle, this);
    } else if (shouldAutoRefresh() && pageState.isLoaded()) {
      onPreLoad();
      loadFirstPage();
    }
  }

  private void saveRefreshTime() {
    // The key is per loader id, e.g. "msg_page_refresh_time_1014", so each list screen keeps its
    // own refresh time.
    PrefUtils.put(getActivity(), "msg_page_refresh_time_" + loaderId, Long.valueOf(DateUtils.now()));
  }

  private long getRefreshTime() {
    return PrefUtils.getLong(getActivity(), "msg_page_refresh_time_" + loaderId, 0L);
  }

  private boolean shouldAutoRefresh() {
    // With no stored time the default 0 makes the duration the full current time, so a screen
    // never refreshed always qualifies.
    final long duration = DateUtils.now() - getRefreshTime();
    return duration >= TimeUnit.MINUTES.toMillis(10L);
  }

  private void updateFooterState(@NonNull ListResult result) {
    // Reaching the last page, e.g. page 2 of 2, shows the end-of-list footer even if the load
    // failed.
    if (result.status != null && result.status.currentPage == result.status.totalPages) {
      loadMoreAdapter.setStatus(LoadMoreAdapter.STATUS_EMPTY);
    } else if (result.success) {
      loadMoreAdapter.setStatus(LoadMoreAdapter.STATUS_FINISHED);
    } else {
      loadMoreAdapter.setStatus(LoadMoreAdapter.STATUS_ERROR);
    }
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {
    // Only refresh loads show the swipe spinner; "more" loads rely on the footer status instead.
    if (pageState.isRefresh()) setRefreshing(true);
    return createLoader(args);
  }

  @Override public void onLoadFinished(Loader loader, Object data) {
    // Assumes every loader created here delivers a ListResult.
    handleLoadResult(loader, (ListResult) data);
  }

  @Override public void onLoaderReset(Loader loader) {

  }

  @Override public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Saved under the same keys that onActivityCreated reads back.
    outState.putInt("current_page", pageState.currentPage);
    outState.putInt("total_page", pageState.totalPages);
    outState.putLong("refresh_time", pageState.afreshTime);
  }

  private static final boolean DEBUG = false;

  /**
   * Footer retry taps load the next page, using the same end-of-pages check as scrolling.
   */
  class LoadMoreCallback implements LoadMoreAdapter.OnRetryListener {
    @Override public void onRetry() {
      PagedListFragment.this.loadNextPage();
    }
  }
}
