/*
 * Paged list loader built directly on AsyncTaskLoader, with its own request flow alongside
 * BaseLoader and PagedJsonLoader. loadData asks the subclass for extra parameters through
 * putParams, adds page fields from the PageInfo taken from the "page" argument, posts to getUrl,
 * and lets parseResponse build the ListResult. It then updates the PageInfo from data.paginate and
 * attaches it as status. Results pass through setResult, which caches them; onStartLoading reuses
 * a cached result that has a list and otherwise reloads.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.HttpClient;

public abstract class PagedListLoader extends AsyncTaskLoader {

    private Bundle mArgs;
    private PageInfo pageInfo;
    private ListResult cachedResult;
    static final boolean DEBUG = false;

    public PagedListLoader(Context context, Bundle args) {
        super(context);
        this.mArgs = args;

        // Unlike in PagedJsonLoader, the "page" entry is left in the Bundle.
        if (args != null) {
            if(args.containsKey("page")) {
                this.pageInfo = args.getParcelable("page");
            }
            else
                pageInfo = PageInfo.createEmpty();
        }
        else
            pageInfo = PageInfo.createEmpty();
    }

    /**
     * put parameters into map.
     */
    public void putParams(ArrayMap<String, String> params) {

    }

    /**
     * set list result.
     */
    public void setResult(ListResult data) {
        // The result is cached whether or not the loader is started, so a later onStartLoading can
        // deliver it.
        this.cachedResult = data;

        if(this.isStarted()) {
            super.deliverResult(data);
        }
    }

    /**
     * parse raw response to list result.
     */
    public abstract ListResult parseResponse(JSONObject data);

    @Override
    public void deliverResult(Object data) {
        this.setResult((ListResult)data);
    }

    /**
     * Is this loader going to load more items for next page?
     */
    public boolean isLoadingMore() {
        return pageInfo != null && pageInfo.isMore();
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }

    public int getCurrentPage() {
        return pageInfo != null ? pageInfo.currentPage: 1;
    }

    public Bundle getArgs() {
        // When the loader has no args, a new empty Bundle is returned each call, so subclasses can
        // read keys without a null check. Anything put into that Bundle is not kept.
        return this.mArgs == null ? new Bundle() : this.mArgs;
    }

    /**
     * load data and parse to List Result.
     * @return list result.
     */
    public ListResult loadData() {
        ArrayMap params = new ArrayMap();
        // Subclass parameters go in first, so the "page" entry set below replaces any "page" a
        // subclass adds.
        putParams(params);

        // For example, STATE_MORE with currentPage 2 requests "3", while a refresh requests "1"
        // whatever currentPage holds.
        if(this.pageInfo.isRefresh() || this.pageInfo.isFinished()) {
            params.put("page", "1");
        }
        else {
            params.put("page", ""  + (pageInfo.currentPage + 1));
        }

        // if we are loading more.
        if(isLoadingMore()) {
            params.put("afreshtime", "" + pageInfo.afreshTime);
        }

        HttpClient http = HttpClient.getInstance(getContext());
        JSONObject json = http.request(getUrl(), params);
        ListResult listResult = parseResponse(json);

        // Subclasses must return a ListResult even for a null reply; otherwise the load fails with
        // this exception.
        if(listResult == null)
            throw new RuntimeException("The result of getResult cannot be null!");

        // read latest page info and success state on data returned.
        if(json != null) {
            // This replaces whatever success the subclass set: the result succeeds only when the
            // reply's flag is true and the subclass did not set code -200.
            listResult.success = json.getBooleanValue("success") && listResult.code != -200;

            if(listResult.success) {
                // A missing data or paginate object leaves the page info unchanged. Parse
                // exceptions are printed and do not change success.
                try {
                    JSONObject data = json.getJSONObject("data");
                    if(data != null) {
                        JSONObject paginate = data.getJSONObject("paginate");
                        if(paginate != null) {
                            pageInfo.currentPage = paginate.getIntValue("current_page");
                            pageInfo.totalPages = paginate.getIntValue("total_page");
                            // afreshTime is captured only on first-page loads, so load-more
                            // requests keep sending the first page's time.
                            if(pageInfo.isRefresh() || pageInfo.isFinished()) {
                                pageInfo.afreshTime = data.getLongValue("afreshtime");
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // status is set only for a non-null reply; after a null reply, the result keeps
            // whatever the subclass set.
            listResult.status = pageInfo;
        }

        return listResult;
    }

    public abstract String getUrl();

    @Override
    public Object loadInBackground() {
        return loadData();
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();

        // A cached result with a null list, from a failure or an empty page, triggers a new
        // request instead of being delivered.
        if(cachedResult != null && cachedResult.list != null) {
            this.setResult(cachedResult);
        }
        else {
            this.forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        super.onStopLoading();
        this.cancelLoad();
    }
}
