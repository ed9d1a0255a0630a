/*
 * Shows one web page in a layout built in code: a BaseWebView with a centred ProgressBar on top,
 * both in a FrameLayout. newInstance stores the URL in the arguments. Once the view exists,
 * loadUrl reads the URL back, shows the bar and hands the URL to WebViewHelper along with a
 * WebViewLoadCallback. That callback hides the bar and forwards progress to the optional listener.
 * The helper is paused and resumed along with the fragment.
 */
package com.qihoo360.bobao.app.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.qihoo360.bobao.util.Logger;
import com.qihoo360.bobao.view.WebViewCallback;
import com.qihoo360.bobao.view.WebViewHelper;
import com.qihoo360.bobao.widget.BaseWebView;

public class WebViewFragment extends BaseFragment {

    ProgressBar progressBar;
    WebViewHelper webViewHelper;
    WebViewCallback loadListener;

    /**
     * Storing the URL in the arguments lets it survive the system recreating the fragment.
     */
    public static WebViewFragment newInstance(@NonNull String url) {
        WebViewFragment fragment = new WebViewFragment();
        Bundle args = new Bundle();
        args.putString("url", url);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Needs the arguments set by newInstance; a fragment built some other way has none, and
     * getArguments() returns null. An empty or missing URL is only logged and nothing loads.
     */
    private void loadUrl() {
        String url = getArguments().getString("url");
        if (TextUtils.isEmpty(url)) {
            Logger.log("url is null!");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            webViewHelper.load(url, new WebViewLoadCallback(this));
        }
    }

    /**
     * May be null, in which case progress is not forwarded.
     */
    public void setLoadListener(WebViewCallback loadListener) {
        this.loadListener = loadListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FrameLayout layout = new FrameLayout(getContext());
        BaseWebView webView = new BaseWebView(getContext());
        layout.addView(webView);
        progressBar = new ProgressBar(getContext());
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        layout.addView(progressBar, lp);
        // webViewHelper exists only from this point, so onResume, onPause and loadUrl all depend
        // on onCreateView having run.
        webViewHelper = WebViewHelper.create(webView);
        return layout;
    }

    @Override
    public void onPause() {
        super.onPause();
        webViewHelper.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        webViewHelper.onResume();
    }

    /**
     * Loading waits until here because loadUrl uses progressBar and webViewHelper, which
     * onCreateView sets.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadUrl();
    }
}
