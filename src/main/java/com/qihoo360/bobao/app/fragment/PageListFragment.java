/*
 * Base for a paged list with pull-to-refresh, backed by one loader whose id a subclass picks. The
 * PageInfo is put into the loader args under "page". Its state tells handleResult whether to
 * replace or append items. onUserVisible starts the loader the first time and later reloads once
 * ten minutes have passed since the last saved refresh. The refresh, load-more and retry listeners
 * edit page and restart the same loader. Subclasses supply the loader id, the loader and an
 * adapter over the items list.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;

import com.qihoo360.bobao.app.adapter.BaseKeyAdapter;
import com.qihoo360.bobao.app.loader.ListResult;
import com.qihoo360.bobao.app.loader.PageInfo;
import com.qihoo360.bobao.util.DateUtils;
import com.qihoo360.bobao.util.PrefUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public abstract class PageListFragment extends RecyclerFragment implements LoaderManager.LoaderCallbacks {
    static final boolean DEBUG = false;

    protected static final int STATE_EMPTY = 1;
    protected static final int STATE_LOAD = 2;
    /**
     * The listeners in this package change page's state before each restart.
     */
    PageInfo page = PageInfo.createEmpty();
    int loaderId;
    private List items = new ArrayList();
    /**
     * mArgs is first set in onUserVisible. reload and the listeners reuse this same bundle, so
     * they need that first call to have run.
     */
    Bundle mArgs;
    private int emptyState = STATE_LOAD;

    private void ensureList() {
        if (items == null || items.size() == 0) {
            showEmpty();
        } else {
            showContent();
        }
    }

    private void setupViews() {
        setOnRefreshListener(new PageRefreshListener(this));
        setOnLoadMoreListener(new PageLoadMoreListener(this));
        // STATE_EMPTY shows a plain "no data" text. STATE_LOAD makes a click on the empty view
        // retry. setEmptyState therefore has to be called before onActivityCreated.
        if (emptyState == STATE_EMPTY) {
            getEmptyView().setBackground(null);
            getEmptyView().setText("没有数据!");
        } else if (emptyState == STATE_LOAD) {
            setEmptyClickListener(new RetryClickListener2(this));
        }
        setRecyclerAdapter(createAdapter(items));
    }

    private void saveRefreshTime() {
        // The key includes the loader id, so each subclass list keeps its own refresh time.
        PrefUtils.put(getActivity(), "msg_page_refresh_time_" + loaderId, Long.valueOf(DateUtils.currentTime()));
    }

    private long loadRefreshTime() {
        return PrefUtils.getLong(getActivity(), "msg_page_refresh_time_" + loaderId, 0L);
    }

    private boolean isRefreshDue() {
        long diffs = DateUtils.currentTime() - loadRefreshTime();
        // An unsaved time reads as 0, so the check is true on the first test.
        return diffs >= TimeUnit.MINUTES.toMillis(10);
    }

    public void setEmptyState(int emptyState) {
        this.emptyState = emptyState;
    }

    public void handleResult(Loader loader, ListResult result) {
        // Each indicator is stopped before the data is examined, so an empty result still clears
        // it.
        if (result.status.isRefresh()) {
            setRefreshing(false);
        }
        if (result.status.isMore()) {
            getRecyclerView().loadMoreComplete();
        }
        if (result.list != null && result.list.size() > 0) {
            // A first load or a refresh replaces the items and records the refresh time. A
            // load-more appends. A null or empty list leaves the items and page numbers as they
            // were.
            if (result.status.isRefresh() || result.status.isFinished()) {
                items.clear();
                items.addAll(result.list);
                getRecyclerAdapter().notifyDataSetChanged();
                page.afreshTime = result.status.afreshTime;
                saveRefreshTime();
            } else if (result.status.isMore()) {
                items.addAll(result.list);
                getRecyclerAdapter().notifyDataSetChanged();
            }

            page.currentPage = result.status.currentPage;
            page.totalPages = result.status.totalPages;
        }
        ensureList();
        // The page is marked loaded even when empty, which lets onUserVisible schedule later
        // reloads.
        page.state = PageInfo.STATE_LOADED;
    }

    public abstract int createLoaderId(Bundle args);

    public abstract Loader createLoader(Bundle args);

    public abstract BaseKeyAdapter createAdapter(List list);

    public void reload() {
        page.state = PageInfo.STATE_REFRESH;
        mArgs.putParcelable("page", page);
        getLoaderManager().restartLoader(loaderId, mArgs, this);
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        // On first visibility the args are built fresh, the loader id is fetched and the page
        // starts at 0 in the finished state. handleResult then replaces the items as it does for a
        // refresh.
        if (page.isInit()) {
            Bundle params = new Bundle();
            loaderId = createLoaderId(params);
            page.state = PageInfo.STATE_FINISHED;
            page.currentPage = 0;
            this.mArgs = params;
            this.mArgs.putParcelable("page", page);
            getLoaderManager().initLoader(loaderId, params, this);
        } else if (isRefreshDue() && page.isLoaded()) {
            reload();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Only the page counters and refresh time are restored. The items come back from the
        // loader.
        if (savedInstanceState != null) {
            page.currentPage = savedInstanceState.getInt("current_page");
            page.totalPages = savedInstanceState.getInt("total_page");
            page.afreshTime = savedInstanceState.getLong("refresh_time");
        }
        setupViews();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("current_page", page.currentPage);
        outState.putInt("total_page", page.totalPages);
        outState.putLong("refresh_time", page.afreshTime);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        if (page.isRefresh()) {
            // The refresh spinner is shown only when page is in the refresh state.
            setRefreshing(true);
        }
        Loader loader = createLoader(args);
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        ListResult result = (ListResult) data;
        handleResult(loader, result);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }
}
