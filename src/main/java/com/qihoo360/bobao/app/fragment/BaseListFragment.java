/*
 * Drives a paged list in a RecyclerView through a support LoaderManager: subclasses supply the
 * adapter, the loader id and the loader, and this class moves one shared PageInfo between the
 * fragment, the loader arguments and the saved instance state. The first visible call starts the
 * loader with initLoader. Later refreshes and next-page requests put the updated PageInfo back
 * into the same argument bundle under "page" and call restartLoader. Each result passes through
 * onDataLoaded, which replaces or appends rows, copies the page counters, sets the footer status
 * and marks the page loaded; returning into view reloads only when the refresh time saved per
 * loader id is old enough.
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

public abstract class BaseListFragment extends RecyclerFragment implements LoaderManager.LoaderCallbacks {
  private static final boolean DEBUG = false;
  protected static final int MODE_REFRESH = 1;
  protected static final int MODE_LOAD_MORE = 2;

  /**
   * Set from getLoaderId on the first onUserVisible, together with mArgs; reloadData and
   * loadNextPage both use mArgs, so they depend on that call having happened.
   */
  int loaderId;
  Bundle mArgs;
  LoadMoreAdapter adapter2;
  /**
   * Shared page cursor: read by the listeners, put into mArgs before every restart, and updated
   * from each successful result.
   */
  PageInfo page = PageInfo.createEmpty();


  private void updateStatus(@NonNull ListResult result) {
    // Page 3 of 3 gives STATUS_EMPTY before success is looked at; otherwise it is STATUS_FINISHED
    // on success and STATUS_ERROR on failure.
    if (result.status != null && result.status.currentPage == result.status.totalPages) {
      adapter2.setStatus(LoadMoreAdapter.STATUS_EMPTY);
    } else if (result.success) {
      adapter2.setStatus(LoadMoreAdapter.STATUS_FINISHED);
    } else {
      adapter2.setStatus(LoadMoreAdapter.STATUS_ERROR);
    }
  }

  private void setupList() {
    getRecyclerView().setItemAnimator(null);
    setOnRefreshListener(new RefreshListener(this));
    setOnLoadMoreListener(new LoadMoreListener(this));
    // Refresh mode shows a fixed empty message; load-more mode makes a click on the empty view a
    // full reload through RetryClickListener.
    if (getListMode() == MODE_REFRESH) {
      getEmptyView().setBackground(null);
      getEmptyView().setText("没有数据!");
    } else if (getListMode() == MODE_LOAD_MORE) {
      setEmptyClickListener(new RetryClickListener(this));
    }

    // If an adapter already exists, its rows are handed to the new one, so they survive setupList
    // running again; otherwise the list starts empty.
    adapter2 = createAdapter(adapter2 == null ? new ArrayList() : adapter2.getData(), new AdapterListener());
    setRecyclerAdapter(adapter2);
  }

  public abstract LoadMoreAdapter createAdapter(List info, LoadMoreAdapter.OnRetryListener retryListener);

  @Override
  public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    // Restores the counters written in onSaveInstanceState; page.state is not restored.
    if (savedInstanceState != null) {
      page.currentPage = savedInstanceState.getInt("current_page");
      page.totalPages = savedInstanceState.getInt("total_page");
      page.afreshTime = savedInstanceState.getLong("refresh_time");
    }
    setupList();
  }

  @Override
  public Loader onCreateLoader(int id, Bundle args) {
    // Only a refresh load turns on the swipe spinner; next-page loads show progress through the
    // footer status instead.
    if (page.isRefresh()) {
      setRefreshing(true);
    }
    return createLoader(args);
  }

  @Override
  public void onLoadFinished(Loader loader, Object data) {
    onDataLoaded(loader, (ListResult) data);
  }

  public void onDataLoaded(Loader loader, ListResult result) {

    if (result != null) {

      // Ends the spinner that onCreateLoader turned on for a refresh.
      if (result.status != null && result.status.isRefresh()) {
        setRefreshing(false);
      }

      // A next-page result closes the list's load-more request; any other result re-enables swipe
      // refresh, which RefreshListener turned off when the pull began.
      if (result.status != null && result.status.isMore()) {
        getRecyclerView().loadMoreComplete();
      } else {
        setSwipeRefreshEnabled(true);
      }

      // Example: page 2 of 5 arriving as a more-load appends its rows, then sets currentPage to 2
      // and totalPages to 5.
      if (result.success && result.list != null) {
        // full update
        if (result.status.isRefresh() || result.status.isFinished()) {
          adapter2.setData(result.list);
          page.afreshTime = result.status.afreshTime;
          // The preference gets the current clock time rather than result.status.afreshTime, and
          // isRefreshDue measures from it.
          saveRefreshTime();
        } else {
          // partial update
          if (result.status.isMore()) {
            adapter2.appendData(result.list);
          }
        }
        page.currentPage = result.status.currentPage;
        page.totalPages = result.status.totalPages;
      }
      // Runs for failed results too, so an error still reaches the footer.
      updateStatus(result);
    }
    // Runs even for a null result; STATE_LOADED then lets refresh and load-more proceed.
    ensureList();
    page.state = PageInfo.STATE_LOADED;
  }

  @Override
  public void onLoaderReset(Loader loader) {

  }



  public abstract int getLoaderId(Bundle args);

  public abstract Loader createLoader(Bundle args) ;

  /**
   * Chooses between the empty view and the list by the adapter's item count alone, whatever the
   * result's success.
   */
  public void ensureList() {
    getProgressBar().setVisibility(View.GONE);
    if (adapter2.getItemCount() == 0) {
      showEmpty();
    } else {
      showContent();
    }
  }

  public int getListMode() {
    return MODE_LOAD_MORE;
  }

  /**
   * Hook run before a reload started by swipe refresh or by onUserVisible; retry clicks and
   * next-page loads skip it.
   */
  protected void onBeforeLoad() {

  }

  /**
   * The PageInfo is put into mArgs again before restartLoader, so the new loader sees
   * STATE_REFRESH.
   */
  public void reloadData() {
    page.state = PageInfo.STATE_REFRESH;
    mArgs.putParcelable("page", page);
    getLoaderManager().restartLoader(loaderId, mArgs, this);
    adapter2.setStatus(LoadMoreAdapter.STATUS_NONE);
  }

  public void loadNextPage() {
    // With currentPage 3 and totalPages 3 no loader runs and the footer shows STATUS_EMPTY; with 2
    // of 3 the loader restarts in STATE_MORE.
    if (page.currentPage >= page.totalPages) {
      getRecyclerView().loadMoreComplete();
      adapter2.setStatus(LoadMoreAdapter.STATUS_EMPTY);
    } else {
      page.state = PageInfo.STATE_MORE;
      mArgs.putParcelable("page", page);
      getLoaderManager().restartLoader(loaderId, mArgs, this);
      adapter2.setStatus(LoadMoreAdapter.STATUS_LOADING);
    }
  }

  @Override
  public void onUserVisible() {
    super.onUserVisible();

    // First visibility starts in STATE_FINISHED with currentPage 0, which onDataLoaded treats as a
    // full replace of the rows.
    if (page.isInit()) {
      Bundle args = new Bundle();
      loaderId = getLoaderId(args);
      page.state = PageInfo.STATE_FINISHED;
      page.currentPage = 0;
      mArgs = args;
      mArgs.putParcelable("page", page);
      getLoaderManager().initLoader(loaderId, args, this);
    } else if (isRefreshDue() && page.isLoaded()) {
      onBeforeLoad();
      reloadData();
    }
  }

  /**
   * The adapter's retry action retries the next page, not a full refresh.
   */
  class AdapterListener implements LoadMoreAdapter.OnRetryListener {
    @Override
    public void onRetry() {
      loadNextPage();
    }
  }

  private void saveRefreshTime() {
    // Keyed by loader id, so lists with different ids keep separate refresh times.
    PrefUtils.put(getActivity(), "msg_page_refresh_time_" + loaderId, Long.valueOf(DateUtils.now()));
  }

  private long loadRefreshTime() {
    // A missing entry reads as 0L.
    return PrefUtils.getLong(getActivity(), "msg_page_refresh_time_" + loaderId, 0L);
  }

  // A reload is due ten minutes after the last refresh.
  private boolean isRefreshDue() {
    long now = DateUtils.now();
    // Saved at 1,000,000 ms and now 1,600,000 ms gives 600,000, exactly ten minutes, which counts
    // as due because the test is >=.
    return (now - loadRefreshTime()) >= TimeUnit.MINUTES.toMillis(10L);
  }

  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // Same keys that onActivityCreated reads back.
    outState.putInt("current_page", page.currentPage);
    outState.putInt("total_page", page.totalPages);
    outState.putLong("refresh_time", page.afreshTime);
  }
}
