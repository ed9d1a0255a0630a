/*
 * Builds a list screen around a RecyclerView. onCreateView picks the root layout. onViewCreated
 * then inflates view stubs in it to add an optional toolbar and either a swipe-to-refresh list or
 * a bare list, and caches the progress bar, list and empty view. Subclasses choose the shape by
 * overriding hasToolbar, isSwipeRefreshEnabled and getLayoutResId. Those answers should stay fixed
 * for the fragment's life, because showContent, showEmpty and the toolbar getters ask again and
 * act on whichever view they name.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.activity.BaseActivity;
import com.qihoo360.bobao.app.adapter.BaseKeyAdapter;
import com.qihoo360.bobao.widget.SwipeRefreshLayout;
import com.qihoo360.bobao.widget.VRecyclerView;

/**
 * Fragment 包含 RecyclerView，这个类提供了默认的 progressbar, swipelayout 和 EmptyView 。
 * 并可以自行替换。
 */
public class RecyclerFragment extends BaseTabFragment {
	
	/**
	 * Root inflated from a custom layout; stays null when the default layout is used.
	 */
	private View customView;
	/**
	 * Layout set through setContentView; zero means none.
	 */
	private int customLayoutResId;
    private SwipeRefreshLayout swipeRefreshLayout;
    private VRecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyView;
    private BaseKeyAdapter adapter;
    private Toolbar mToolbar;
    private ActionBar mActionBar;

    /**
     * Runs from onViewCreated, once per new view. A ViewStub can be inflated only once, but a
     * recreated view brings fresh stubs. Any root layout used must contain the stubs and ids
     * looked up here.
     */
    private void initViews() {
        // 替换 Toolbar
        if (hasToolbar()) {
            // The inflated toolbar replaces the activity's action bar and is read back as
            // mActionBar. The host must be a BaseActivity.
            ViewStub viewStub = (ViewStub) findViewById(R.id.vs_toolbar);
            viewStub.inflate();
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            ((BaseActivity)getActivity()).setSupportActionBar(mToolbar);
            mActionBar = ((BaseActivity)getActivity()).getSupportActionBar();
        }

        // 替换 RecyclerView
        if (isSwipeRefreshEnabled()) {
            // Only this branch sets swipeRefreshLayout. With refresh disabled it stays null, and
            // the refresh setters below do nothing.
            ViewStub viewStub = (ViewStub) findViewById(R.id.vs_recyclerview_with_swiperefreshlayout);
            viewStub.inflate();
            swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swiperefreshlayout);
            swipeRefreshLayout.setColorSchemeResources(R.color.main_color);
        } else {
            ViewStub viewStub = (ViewStub) findViewById(R.id.vs_recyclerview);
            viewStub.inflate();
        }
        // Both stub branches must provide a view with id recyclerview, since this lookup follows
        // either one.
        recyclerView = (VRecyclerView) findViewById(R.id.recyclerview);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        emptyView = (TextView) findViewById(android.R.id.empty);
    }

    /**
     * The null checks here and in the setters below let them be called before the views exist.
     * Such calls are dropped, not deferred.
     */
    public void setEmptyClickListener(View.OnClickListener listener) {
        if (emptyView != null) {
            emptyView.setOnClickListener(listener);
        }
    }
    public void setRecyclerAdapter(BaseKeyAdapter adapter) {
        if (recyclerView != null) {
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * With now true, a LinearLayoutManager jumps so pos sits at the top edge (offset 0), and other
     * layout managers smooth-scroll instead. With now false, scrollToPosition jumps just far
     * enough to bring pos into view.
     */
    public void scrollToPosition(int pos, boolean now) {
        if (now) {
            RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
            if (lm instanceof LinearLayoutManager) {
                ((LinearLayoutManager)lm).scrollToPositionWithOffset(pos, 0);
            } else {
                recyclerView.smoothScrollToPosition(pos);
            }
        } else {
            recyclerView.scrollToPosition(pos);
        }
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    public Toolbar getToolbar() {
        // Throws for subclasses whose hasToolbar is false, since mToolbar is then never set.
        if (!hasToolbar()) {
            throw new RuntimeException("Toolbar is not support!");
        }
        return mToolbar;
    }

    public ActionBar getActionBar() {
        if (!hasToolbar()) {
            throw new RuntimeException("ActionBar is not support!");
        }
        return mActionBar;
    }

    public boolean hasToolbar() {
        return false;
    }

    /**
     * A positive value makes onCreateView inflate this layout instead of the default or one from
     * setContentView.
     */
    public int getLayoutResId() {
        return 0;
    }

    public boolean isSwipeRefreshEnabled() {
        return true;
    }

    public SwipeRefreshLayout getSwipeRefreshLayout() {
        return swipeRefreshLayout;
    }

    public VRecyclerView getRecyclerView() {
        return recyclerView;
    }

    public TextView getEmptyView() {
        return emptyView;
    }

    public BaseKeyAdapter getRecyclerAdapter() {
        // Returns the field when set, otherwise the list's current adapter. The cast throws
        // ClassCastException if that adapter is not a BaseKeyAdapter.
        return adapter == null ? (BaseKeyAdapter) getRecyclerView().getAdapter() : adapter;
    }

    /**
     * Hides the progress bar and empty view and shows the list. When refresh is enabled, the swipe
     * layout is shown because it wraps the list; otherwise the list itself is shown.
     */
    public void showContent() {
        progressBar.setVisibility(View.GONE);
        if (isSwipeRefreshEnabled()) {
            swipeRefreshLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
        }
        emptyView.setVisibility(View.GONE);
    }

    /**
     * Mirror of showContent that leaves only the empty view showing. Both need initViews to have
     * run, since the fields are null before that.
     */
    public void showEmpty() {
        progressBar.setVisibility(View.GONE);
        if (isSwipeRefreshEnabled()) {
            swipeRefreshLayout.setVisibility(View.GONE);
        } else {
            recyclerView.setVisibility(View.GONE);
        }
        emptyView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View rootView = null;
        // A positive getLayoutResId inflates a fresh custom layout each time. Otherwise a layout set
        // by setContentView is inflated afresh, or the default layout is used.
        if (getLayoutResId() > 0) {
            customView = inflater.inflate(getLayoutResId(), container, false);
            rootView = customView;
        } else {
            if (customLayoutResId == 0) {
                rootView = inflater.inflate(R.layout.fragment_list_default,
                        container, false);
            } else {
                customView = inflater.inflate(customLayoutResId, container, false);
                rootView = customView;
            }
        }
        return rootView;
    }

    @Override
    public void onViewCreated(android.view.View view,
                                    Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Super runs first, then initViews, so lookups see the view just returned by onCreateView.
        // Subclasses can use the getters from onActivityCreated, which comes later.
        initViews();
    }

    @Deprecated
    public void setContentView(int resId) {
        // Affects onCreateView only if called before it and getLayoutResId returns 0. The layout is
        // inflated in onCreateView.
        customLayoutResId = resId;
    }

    /**
     * 自定义 recyclerView 的 加载更多监听器的实现类
     */
    public void setOnLoadMoreListener(VRecyclerView.OnLoadMoreListener loadMoreListener) {
        if (recyclerView != null) {
            recyclerView.setOnLoadMoreListener(loadMoreListener);
        }
    }

    public void setOnRefreshListener(android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener listener) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setOnRefreshListener(listener);
        }
    }

    public void setRefreshing(boolean refreshing) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setRefreshing(refreshing);
        }
    }

    public void setSwipeRefreshEnabled(boolean refreshEnable) {
        if (swipeRefreshLayout != null) {
            swipeRefreshLayout.setEnabled(refreshEnable);
        }
    }
}
