/*
 * Searches by keyword with paged results and keeps a search history that is shown while no results
 * are on screen. Two loaders drive the screen. HistoryLoader runs under id 10071 with an op code
 * (3 queries, and 2 is handled as a cleared history). SearchLoader runs under id 1007 with the key
 * and a PageInfo. The adapters wrap the results and history lists, so the callbacks edit those
 * lists and call notifyDataSetChanged. showResults and onResultsLoaded switch which of the two
 * lists is visible.
 */
package com.qihoo360.bobao.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.Loader;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.adapter.SearchAdapter;
import com.qihoo360.bobao.app.adapter.SearchHistoryAdapter;
import com.qihoo360.bobao.app.loader.HistoryLoader;
import com.qihoo360.bobao.app.loader.ListResult;
import com.qihoo360.bobao.app.loader.FilteredListResult;
import com.qihoo360.bobao.app.loader.PageInfo;
import com.qihoo360.bobao.app.loader.SearchLoader;
import com.qihoo360.bobao.util.ConvertUtils;
import com.qihoo360.bobao.widget.XListView;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends BaseActivity implements LoaderManager.LoaderCallbacks {

	static final boolean DEBUG = false;

	ImageButton clearButton;
	EditText keyInput;
	XListView resultList;
	private XListView historyList;
	private TextView clearHistoryFooter;
	private ProgressBar progressBar;
	private TextView emptyView;
	/**
	 * These lists are handed to the adapters in initViews. They are edited in place and never
	 * reassigned, so the adapters keep seeing them.
	 */
	List results = new ArrayList();
	List history = new ArrayList();
	private ImageView searchIcon;

	private SearchAdapter resultAdapter;
	private SearchHistoryAdapter historyAdapter;
	/**
	 * Paging state that is sent with each search and updated from each result's status. Its
	 * isMore() tells a load-more request from a first page.
	 */
	PageInfo pageHelper = PageInfo.createEmpty();

	/**
	 * Sends the current input text along with op. restartLoader on id 10071 drops any history
	 * request that is still running.
	 */
	final void loadHistory(int op) {
		Bundle args = new Bundle();
		args.putInt("op", op);
		args.putString("history", keyInput.getText().toString());
		getSupportLoaderManager().restartLoader(10071, args, new HistoryLoaderCallbacks());
	}

	class HistoryLoaderCallbacks implements LoaderManager.LoaderCallbacks {
		final SearchActivity searchActivity = SearchActivity.this;

		@Override
		public Loader onCreateLoader(int id, Bundle args) {
			HistoryLoader loader = new HistoryLoader(SearchActivity.this, args);
			loader.forceLoad();
			return loader;
		}

		@Override
		public void onLoadFinished(Loader loader, Object data) {
			onHistoryLoaded(loader, (FilteredListResult) data);
		}

		/**
		 * Op 3 with entries shows the history list, replaces its content and adds the clear
		 * footer, and the footer-count check keeps repeated queries from stacking footers. Op 3
		 * with no entries changes nothing. Op 2 empties the list and removes the footer. Any other
		 * op shows the results list.
		 */
		public void onHistoryLoaded(Loader l, FilteredListResult r) {
			if (r.opCode == 3) {
				if (r != null && r.list != null && r.list.size() != 0) {
					showResults(false);
					history.clear();
					history.addAll(r.list);
					historyAdapter.notifyDataSetChanged();
					if (history.size() > 0 && historyList.getFooterViewsCount() < 1) {
						historyList.addFooterView(clearHistoryFooter, null, true);
						clearHistoryFooter.setOnClickListener(new SearchClearListener(this));
					}
				}
			} else if (r.opCode == 2) {
				showResults(false);
				history.clear();
				historyAdapter.notifyDataSetChanged();
				historyList.removeFooterView(clearHistoryFooter);
			} else
				showResults(true);
		}

		@Override
		public void onLoaderReset(Loader loader) {
		}
	}

	/**
	 * Whenever results is empty, this sets emptyView as the list's empty view with the no-result
	 * text and no background. When results exist, the empty view is left as it is.
	 */
	private void ensureList() {
		if (results == null || results.size() <= 0) {
			resultList.setEmptyView(emptyView);
			emptyView.setText("没有搜索到结果!");
			emptyView.setBackground(null);
		}
	}

	private void setupToolbar() {
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
	}

	@SuppressLint("ClickableViewAccessibility")
	private void initViews() {
		setupToolbar();
		resultList = (XListView) findViewById(android.R.id.list);
		historyList = (XListView) findViewById(R.id.search_history_list);
		progressBar = (ProgressBar) findViewById(R.id.progressbar);
		keyInput = (EditText) findViewById(R.id.key_content);
		emptyView = (TextView) findViewById(android.R.id.empty);
		clearButton = (ImageButton) findViewById(R.id.btn_wipe);
		clearHistoryFooter = new TextView(this);
		clearHistoryFooter.setText("清除历史记录");
		clearHistoryFooter.setTextSize(16);
		clearHistoryFooter.setTextColor(ContextCompat.getColor(this, R.color.black));
		clearHistoryFooter.setGravity(Gravity.CENTER);
		clearHistoryFooter.setPadding(0, ConvertUtils.dpToPx(this, 5), 0, ConvertUtils.dpToPx(this, 5));

		// Each adapter is created only once and bound to its list.
		if (resultAdapter == null) {
			resultAdapter = new SearchAdapter(this, results);
		}
		resultList.setAdapter(resultAdapter);

		if (historyAdapter == null) {
			historyAdapter = new SearchHistoryAdapter(this, history);
		}
		historyList.setAdapter(historyAdapter);

		// 3: 查询历史记录
		loadHistory(3);

		setOnClickListeners(searchIcon, clearButton);

		resultList.setOnLoadMoreListener(new SearchLoadMoreListener(this));

		resultList.setOnItemClickListener(new SearchResultClickListener(this));

		resultList.setOnTouchListener(new SearchTouchListener(this));

		keyInput.setOnEditorActionListener(new SearchEditorActionListener(this));

		keyInput.addTextChangedListener(new SearchTextWatcher(this));

		historyList.setOnItemClickListener(new SearchHistoryClickListener(this));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setStatusBarColor(R.color.main_color);
		setContentView(R.layout.activity_search);
		initViews();
	}

	/**
	 * Does nothing while the field is empty. Otherwise it switches to the refresh state, clears
	 * old results and shows the empty text before the loader runs. It then restarts loader 1007
	 * with the trimmed key, which replaces any earlier search still running.
	 */
	final void search() {
		if (String.valueOf(keyInput.getText()).length() > 0) {

			pageHelper.state = PageInfo.STATE_REFRESH;
			results.clear();
			resultAdapter.notifyDataSetChanged();
			// A new key may page again, though the last key's list reached its end.
			resultList.finishLoadMore();
			ensureList();
			Bundle args = new Bundle();
			pageHelper.state = PageInfo.STATE_REFRESH;
			args.putParcelable("page", pageHelper);
			args.putString("searchKey", String.valueOf(keyInput.getText()).trim());
			getSupportLoaderManager().restartLoader(1007, args, this);
		}

	}

	@Override
	public Loader onCreateLoader(int id, Bundle args) {
		// The progress bar covers only a first-page load while nothing is on screen. Load-more
		// requests leave it untouched.
		if (!pageHelper.isMore() && results.size() <= 0) {
			progressBar.setVisibility(View.VISIBLE);
			emptyView.setVisibility(View.GONE);
		}
		return new SearchLoader(this, args);
	}

	private void showResults(boolean hasResults) {
		resultList.setVisibility(hasResults ? View.VISIBLE : View.GONE);
		historyList.setVisibility(hasResults ? View.GONE : View.VISIBLE);
		if (!hasResults) {
			emptyView.setVisibility(View.GONE);
		}
	}

	/**
	 * A first page replaces results and hides the progress bar, while a load-more appends and ends
	 * the list's loading state. Page numbers are copied only when the result has entries, so a
	 * load-more that returns nothing leaves currentPage at its last value. A null or empty result
	 * still ends in ensureList.
	 */
	public void onResultsLoaded(Loader loader, ListResult result) {
		resultList.setVisibility(View.VISIBLE);
		historyList.setVisibility(View.GONE);
		if (!pageHelper.isMore()) {
			progressBar.setVisibility(View.GONE);
		}
		if (pageHelper.isMore()) {
			resultList.finishLoadMore();
		}

		if (result != null && result.list != null && result.list.size() > 0) {
			if (!pageHelper.isMore()) {
				results.clear();
			}
			results.addAll(result.list);
			resultAdapter.notifyDataSetChanged();
			pageHelper.currentPage = result.status.currentPage;
			pageHelper.totalPages = result.status.totalPages;
		}
		ensureList();
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		onResultsLoaded(loader, (ListResult) data);
	}

	@Override
	public void onLoaderReset(Loader loader) {
	}

	public EditText getKeyInput() {
		return keyInput;
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);

		switch (v.getId()) {
		// Wipe clears the key, reloads the history with op 3 and hides the results list. If the
		// history is empty, onHistoryLoaded leaves the history list's visibility unchanged.
		case R.id.btn_wipe:
			keyInput.setText("");
			loadHistory(3);
			resultList.setVisibility(View.GONE);
			break;
		}
	}

}
