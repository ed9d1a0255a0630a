package com.qihoo360.bobao.app.activity;

import com.qihoo360.bobao.R;

/**
 * The in-app browser: shows the page of the "url" extra, titled by the page.
 */
public class BrowserActivity extends WebViewActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_browser;
    }

    @Override
    public String getUrl() {
        return getIntent().getStringExtra("url");
    }

    @Override
    public void updateTitle(String title) {
        if (getSupportActionBar() != null) getSupportActionBar().setTitle(title);
    }
}
