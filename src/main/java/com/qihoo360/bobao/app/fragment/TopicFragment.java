/*
 * Shows one issue of the weekly news report, chosen by the int extra id in the launching intent,
 * with 1 as the default. onActivityCreated starts loader 1009 with that id as a string. The
 * loader's WeeklyNews result sets the toolbar title and the list's adapter. The same id builds the
 * title and link that the toolbar's share item passes to the share screen. Activity results are
 * also forwarded to the email share and QQ login helpers.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.admin.third.EmailShare;
import com.qihoo360.bobao.admin.third.QqLogin;
import com.qihoo360.bobao.admin.third.ShareParams;
import com.qihoo360.bobao.app.activity.ShareActivity;
import com.qihoo360.bobao.app.adapter.WeeklyNewsDetailAdapter;
import com.qihoo360.bobao.app.loader.WeeklyNewsDetailLoader;
import com.qihoo360.bobao.model.WeeklyNews;
import com.qihoo360.bobao.util.IntentUtil;

import java.util.concurrent.TimeUnit;

public class TopicFragment extends RecyclerFragment implements LoaderManager.LoaderCallbacks {
    /**
     * Both are set in onActivityCreated from the issue id and read only by shareNews.
     */
    private String mTitle;
    private String mUrl;

    private void shareNews() {
        // The share text is the title and link joined by a space, and the thumbnail is the
        // launcher icon.
        ShareParams params = new ShareParams();
        params.title = mTitle;
        params.thumbResId = R.mipmap.ic_launcher;
        params.imageUrl = "http://img.news.example/t01032467e181db2170.png";
        params.shareUrl = mUrl;
        params.text = mTitle + " " + mUrl;
        ShareActivity.start(getActivity(), params);
    }

    public void showLoadedNews(Loader loader, WeeklyNews news) {
        // A null result changes nothing on screen. showContent is reached only after the adapter
        // is set.
        if (news != null) {
            showNews(news);
            showContent();
        }
    }

    void showNews(WeeklyNews news) {
        getActionBar().setTitle(news.title);
        getRecyclerView().setAdapter(new WeeklyNewsDetailAdapter(getActivity(), news));
    }

    /**
     * Turns on the toolbar stub and a plain list without pull-to-refresh, so getActionBar works
     * and swipeRefreshLayout stays null.
     */
    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public boolean isSwipeRefreshEnabled() {
        return false;
    }

    void showProgressBriefly() {
        getProgressBar().setVisibility(View.VISIBLE);
        // The Handler binds to the calling thread's looper, so this must run on a thread that has
        // one. The task hides the bar after 3000 ms, whatever loading has done by then.
        new Handler().postDelayed(new HideProgressTask(this), TimeUnit.SECONDS.toMillis(3));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getRecyclerView().setVerticalScrollBarEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("");

        // Issue number from the intent, with 1 passed as the default.
        int id = IntentUtil.getIntExtra(getIntent(), "id", 1);
        Bundle args = new Bundle();
        // Stored as a string because onCreateLoader reads it back with args.getString("id").
        args.putString("id", String.valueOf(id));
        // initLoader reuses an existing loader with id 1009, for example after a configuration
        // change. In that case onCreateLoader and its forced load do not run again.
        getLoaderManager().initLoader(1009, args, this);

        mTitle = "示例网络安全周报第" + id + "期";
        mUrl = "http://m.news.example/report/appdetail/" + id + ".html";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to both share helpers after super, whatever the request code.
        EmailShare.getInstance().onActivityResult(requestCode, resultCode, data);
        QqLogin.getInstance(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getBaseActivity throws unless the host is a BaseActivity. setHasOptionsMenu makes the
        // framework call onCreateOptionsMenu below.
        getBaseActivity().setStatusBarColor(R.color.main_color);
        setHasOptionsMenu(true);
    }

    @Override
    public Loader onCreateLoader(int id, Bundle args) {
        WeeklyNewsDetailLoader loader = new WeeklyNewsDetailLoader(getActivity(), args.getString("id"));
        // forceLoad starts the fetch right away; onLoadFinished then receives the result.
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.weekly_news, menu);
    }

    @Override
    public void onLoadFinished(Loader loader, Object data) {
        // The cast throws if the loader delivers anything other than a WeeklyNews.
        showLoadedNews(loader, (WeeklyNews) data);
    }

    @Override
    public void onLoaderReset(Loader loader) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the share item is handled here. Every item still goes on to super, whose return
        // value is returned.
        switch (item.getItemId()) {
            case R.id.menu_share:
                shareNews();
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
