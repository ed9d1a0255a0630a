/*
 * Base screen that shows one web page in an XWebView. Subclasses choose the layout and the URL.
 * onCreate sets the layout, wires the toolbar and progress bar, configures the web view and loads
 * getUrl. A new intent loads getUrl again. The inner clients show and hide the progress bar by
 * load progress, let images load once a page finishes, and replace a failed page with a bundled
 * 404 asset. Subclasses can act on load, error and title changes through the empty hooks.
 */
package com.qihoo360.bobao.app.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.util.AssetUrlUtil;
import com.qihoo360.bobao.util.StringUtil;
import com.qihoo360.bobao.view.OnWebViewDownloadListener;
import com.qihoo360.bobao.widget.XWebView;

public abstract class WebViewActivity extends BaseActivity {

    static final boolean DEBUG = false;
    private ProgressBar progressBar;
    private XWebView webView;

    /**
     * The layout must contain a view with id webview of type XWebView, since configureWebView uses
     * it without a null check. Ids toolbar and progressbar are looked up as well.
     */
    public abstract int getLayoutId();

    public abstract String getUrl();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarColor(R.color.main_color);
        setContentView(getLayoutId());

        // The web view must exist before loadPageUrl, which skips loading while webView is still
        // null.
        initToolbar();
        initWebView();
        loadPageUrl();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Loads whatever getUrl returns at this point in the same web view.
        loadPageUrl();
    }

    private boolean isValidUrl(String url) {
        return StringUtil.isValidUrl(url);
    }

    protected void onLoadingChanged(boolean state) {
    }

    public void updateTitle(String title) {
    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        progressBar = (ProgressBar) findViewById(R.id.progressbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            if (getSupportActionBar() != null) {
                getSupportActionBar().setTitle("");
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            }
        }
    }

    private void loadPageUrl() {
        if (webView != null) {
            String url = getUrl();
            // A URL that StringUtil rejects is skipped, so the view keeps its current page.
            if (isValidUrl(url)) {
                webView.loadUrl(url);
            }
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        webView = (XWebView) findViewById(R.id.webview);
        configureWebView(webView);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void configureWebView(XWebView webView) {
        webView.setWebChromeClient(createChromeClient());
        webView.setWebViewClient(createWebViewClient());
        webView.setDownloadListener(new OnWebViewDownloadListener(this));


        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.getSettings().setDisplayZoomControls(false);

        // Network images start blocked. WebViewClientImpl.onPageFinished unblocks them once a page
        // has finished.
        webView.getSettings().setBlockNetworkImage(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // Every load goes to the network rather than the cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        webView.getSettings().setPluginState(WebSettings.PluginState.ON);

        // The listener consumes every long press.
        webView.setOnLongClickListener(new WebViewLongClickListener(this));
    }

    public void showErrorPage(XWebView webView, String failingUrl) {
        // Loads the asset page built by AssetUrlUtil; failingUrl is not used here.
        webView.loadUrl(AssetUrlUtil.getAssetUrl("404.html"));
    }

    public void onPageError(WebView webView, int code, String url) {
    }

    public void onPageLoaded(WebView webView, String url) {
    }

    public WebChromeClient createChromeClient() {
        return new WebChromeClientImpl();
    }

    public WebViewClient createWebViewClient() {
        return new WebViewClientImpl();
    }

    public XWebView getWebView() {
        return webView;
    }

    public ProgressBar getProgressBar() {
        return progressBar;
    }

    /**
     * Connects page events to this activity's hooks. It also keeps links that pass isValidUrl
     * inside the same web view.
     */
    class WebViewClientImpl extends WebViewClient {
        @Override
        public void onPageFinished(WebView webView, String url) {
            super.onPageFinished(webView, url);
            onPageLoaded(webView, url);

            // Images are blocked while loading and released once the page is done
            webView.getSettings().setBlockNetworkImage(false);
        }


        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            onPageError(view, errorCode, failingUrl);

            // Order matters here. Loading stops, the view is cleared to about:blank, and then the
            // error asset is loaded.
            view.stopLoading();
            loadBlankPage();
            showErrorPage((XWebView) view, failingUrl);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean result;
            // A valid URL is loaded in this view, and returning true tells WebView the app handled
            // it. Other URLs, or a null view, get the default handling.
            if (view != null && isValidUrl(url)) {
                view.loadUrl(url);
                result = true;
            } else {
                result = super.shouldOverrideUrlLoading(view, url);
            }
            return result;
        }
    }

    class WebChromeClientImpl extends WebChromeClient {
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            super.onShowCustomView(view, callback);
        }

        @Override
        public void onHideCustomView() {
            super.onHideCustomView();
        }

        @Override
        public void onProgressChanged(WebView webView, int newProgress) {
            super.onProgressChanged(webView, newProgress);

            // Progress 0 shows the bar and 100 hides it. Values in between leave it as it is.
            if (newProgress == 0) {
                progressBar.setVisibility(View.VISIBLE);
            } else if (newProgress == 100) {
                progressBar.setVisibility(View.GONE);
            }
        }

        @Override
        public void onReceivedTitle(WebView webView, String title) {
            super.onReceivedTitle(webView, title);
            // Passes the page title to updateTitle, which does nothing unless a subclass overrides
            // it.
            updateTitle(title);
        }
    }

    public void loadBlankPage() {
        // Replaces the current page with an empty document.
        webView.loadUrl("about:blank");
    }
}
