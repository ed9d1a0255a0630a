/*
 * Shows one issue of the weekly report as a list. onActivityCreated reads the issue id from the
 * launching intent, using 1 when it is absent, and starts loader 1009 with it. The same id gives
 * the share title and page URL. When the loader returns a TopicGroup, its title goes to the action
 * bar and its content to a NewsAdapter. The share item sends the title, URL and a fixed image
 * through ShareActivity, and activity results are passed on to the email and QQ share handlers.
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
import com.qihoo360.bobao.app.activity.ShareActivity;
import com.qihoo360.bobao.app.adapter.NewsAdapter;
import com.qihoo360.bobao.app.loader.WeeklyLoader;
import com.qihoo360.bobao.share.EmailShare;
import com.qihoo360.bobao.share.QqShare;
import com.qihoo360.bobao.admin.third.ShareParams;
import com.qihoo360.bobao.model.TopicGroup;
import com.qihoo360.bobao.util.IntentUtil;

import java.util.concurrent.TimeUnit;

public class WeeklyNewsDetailFragment extends RecyclerFragment implements
        LoaderManager.LoaderCallbacks<TopicGroup> {

    /**
     * Both are set in onActivityCreated from the issue id and read only by shareArticle.
     */
    private String mTitle;
    private String mUrl;

    private void shareArticle() {
        ShareParams content = new ShareParams();
        content.title = mTitle;
        content.thumbResId = R.mipmap.ic_launcher;
        content.imageUrl = "http://img.example/t01032467e181db2170.png";
        content.shareUrl = mUrl;
        // The share text is the title and the URL joined by one space.
        content.text = mTitle + " " + mUrl;
        ShareActivity.start(getActivity(), content);
    }

    /**
     * A null result skips showContent, so the screen stays in whatever state it was in.
     */
    public void onArticleLoaded(Loader<TopicGroup> loader, TopicGroup topicGroup) {
        if (null != topicGroup) {
            showArticle(topicGroup);
            showContent();
        }
    }

    void showArticle(TopicGroup group) {
        getActionBar().setTitle(group.title);
        getRecyclerView().setAdapter(new NewsAdapter(getActivity(), group));
    }

    /**
     * The bar is hidden again after 3000 ms through HideProgressRunnable, whether or not loading
     * has finished. The Handler binds to the calling thread's looper.
     */
    void showLoading() {
        getProgressBar().setVisibility(View.VISIBLE);
        new Handler().postDelayed(new HideProgressRunnable(this), TimeUnit.SECONDS.toMillis(3));
    }

    @Override
    public boolean hasToolbar() {
        return true;
    }

    @Override
    public boolean isSwipeRefreshEnabled() {
        return false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getRecyclerView().setVerticalScrollBarEnabled(false);
        getActionBar().setDisplayHomeAsUpEnabled(true);
        getActionBar().setTitle("");
        // Example: id 7 becomes the string "7" in the args, the number 7 in the title and 7.html
        // in the page path.
        int id = IntentUtil.getIntExtra(getIntent(), "id", 1);
        Bundle args = new Bundle();
        args.putString("id", id + "");
        // If a loader with id 1009 already exists, initLoader reuses it rather than starting a new
        // one.
        getLoaderManager().initLoader(1009, args, this);
        mTitle = "Acme网络安全周报第" + id + "期";
        mUrl = "http://m.news.example/report/appdetail/" + id + ".html";
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to both share handlers without filtering by request code.
        EmailShare.getInstance().onActivityResult(requestCode, resultCode, data);
        QqShare.getInstance(getActivity()).onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs in onCreate, when the fragment is already attached to its host activity.
        getBaseActivity().setStatusBarColor(R.color.main_color);
        setHasOptionsMenu(true);
    }

    @Override
    public Loader<TopicGroup> onCreateLoader(int id, Bundle args) {
        // The id arrives as a String, as onActivityCreated stored it.
        Loader<TopicGroup> loader = new WeeklyLoader(getActivity(), args.getString("id"));
        loader.forceLoad();
        return loader;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.weekly_news, menu);
    }

    @Override
    public void onLoadFinished(Loader<TopicGroup> loader, TopicGroup data) {
        onArticleLoaded(loader, data);
    }

    @Override
    public void onLoaderReset(Loader<TopicGroup> loader) {

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.menu_share:
                shareArticle();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
