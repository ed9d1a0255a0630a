/*
 * Hosts a configured web view with a centered progress spinner. After the view exists, initViews
 * looks up the web view and spinner in the layout, or builds both in code when the web view is
 * missing. configureWebView then attaches the inner clients and the settings. BrowserWebViewClient
 * loads network links in place and replaces failed pages with a blank page. BrowserChromeClient
 * shows the spinner at progress 0 and hides it at 100. Network images are blocked at setup and
 * unblocked when the first page finishes.
 */
package com.qihoo360.bobao.app.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.util.ImageUtils;
import com.qihoo360.bobao.util.Logger;
import com.qihoo360.bobao.view.OnWebViewDownloadListener;
import com.qihoo360.bobao.widget.BaseWebView;

public class WebBrowserFragment extends BaseTabFragment {
	private BaseWebView webView;
	private ProgressBar progressBar;

	/**
	 * Null until onViewCreated has run initViews.
	 */
	public ProgressBar getProgressBar() {
		return progressBar;
	}

	/**
	 * The frame stacks the centered spinner over a full-size web view. It is appended only when
	 * the root is a ViewGroup; otherwise the views exist but are never shown.
	 */
	private void createViews() {
		FrameLayout frameLayout = new FrameLayout(getActivity());
		frameLayout.setLayoutParams(new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));

		webView = new BaseWebView(getActivity());
		frameLayout.addView(
				webView,
				new ViewGroup.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));

		progressBar = new ProgressBar(getActivity());
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		frameLayout.addView(progressBar, params);

		View rootView = getView();
		if (rootView instanceof ViewGroup) {
			((ViewGroup) rootView).addView(frameLayout);
		}
	}

	private void initViews() {
		webView = (BaseWebView) findViewById(R.id.web_view);
		progressBar = (ProgressBar) findViewById(R.id.progress_bar);
		// no web view in the layout: build one in code
		if (webView == null) {
			createViews();
		}
		// Runs on both paths; createViews guarantees webView is non-null by this point.
		configureWebView(webView);
	}

	private static final boolean DEBUG = true;
	
	public class BrowserWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Lifts the image block set in configureWebView once a page has loaded.
			view.getSettings().setBlockNetworkImage(false);
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			if (DEBUG) Logger.printChunked("===onReceivedError===errorCode:" + errorCode + ", description:" + description
					+ ", failingUrl:" + failingUrl);
			view.stopLoading();
			// Replaces the error page with about:blank through the enclosing fragment's webView
			// field.
			loadBlankPage();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView webView, String url) {
			if (DEBUG) Logger.printChunked("===Url:" + url);
			boolean loadByWebView = false;
			// URLs accepted by ImageUtils.isNetworkUrl load in this view and are reported handled;
			// other URLs, or a null view, fall back to the default decision.
			if (webView != null && ImageUtils.isNetworkUrl(url)) {
				webView.loadUrl(url);
				loadByWebView = true;
			} else {
				loadByWebView = super.shouldOverrideUrlLoading(webView, url);
			}
			return loadByWebView;
		}
	}

	public class BrowserChromeClient extends WebChromeClient {
		@Override
		public void onHideCustomView() {
			super.onHideCustomView();
			if (DEBUG) Logger.printChunked("===onHideCustomView===");
		}

		@Override
		public void onProgressChanged(WebView webView, int newProgress) {
			super.onProgressChanged(webView, newProgress);
			// The spinner can be null when the layout has a web view but no progress bar; values
			// from 1 to 99 leave its visibility unchanged.
			if (progressBar != null) {
				if (newProgress == 0) {
					progressBar.setVisibility(View.VISIBLE);
				} else if (newProgress == 100) {
					progressBar.setVisibility(View.GONE);
				}
			}
		}

		@Override
		public void onReceivedTitle(WebView webView, String title) {
			super.onReceivedTitle(webView, title);
		}

		@Override
		public void onShowCustomView(View view, CustomViewCallback callback) {
			super.onShowCustomView(view, callback);
			if (DEBUG) Logger.printChunked("===onShowCustomView===");
		}
	}

	@SuppressLint("SetJavaScriptEnabled")
	public void configureWebView(WebView webView) {
		webView.setWebChromeClient(new BrowserChromeClient());
		webView.setWebViewClient(new BrowserWebViewClient());
		webView.setDownloadListener(new OnWebViewDownloadListener(getActivity()));

		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setSupportZoom(true);
		webView.getSettings().setBuiltInZoomControls(true);
		// Pinch zoom stays available while the on-screen zoom buttons are hidden.
		webView.getSettings().setDisplayZoomControls(false);
		webView.getSettings().setBlockNetworkImage(true);
		webView.getSettings().setLoadWithOverviewMode(true);
		webView.getSettings().setLayoutAlgorithm(
				WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		// Every load goes to the network rather than the cache.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setPluginState(WebSettings.PluginState.ON);
		// WebLongClickListener2 consumes long clicks on the web view.
		webView.setOnLongClickListener(new WebLongClickListener2(this));
	}

	public void loadBlankPage() {
		webView.loadUrl("about:blank");
	}

	public int getLayoutId() {
		return 0;
	}

	public WebView getWebView() {
		return webView;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout comes from getLayoutId, and its contents decide whether initViews finds the
		// views or builds them.
		return inflater.inflate(getLayoutId(), container, false);
	}

	@Override
	public void onViewCreated(View rootView, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(rootView, savedInstanceState);
		// Done here rather than in onCreateView because createViews needs getView(), which returns
		// the root only after onCreateView has returned.
		initViews();
	}
}
