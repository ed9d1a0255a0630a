package com.qihoo360.bobao.app.activity;

import android.view.MenuItem;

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

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
