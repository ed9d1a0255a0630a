/*
 * Adds paging to BaseLoader. The constructor takes the PageInfo from the "page" argument, and
 * putPageParams picks the page number to request from its state. buildResult, reached through
 * parseResult, calls the subclass's parseJson. It then copies the current page, total pages and
 * refresh time from data.paginate into the same PageInfo and attaches it to the result as status.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;

public abstract class PagedJsonLoader extends BaseLoader {

    public PagedJsonLoader(Context context, Bundle args) {
        super(context, args);


        if (args != null) {
            if(args.containsKey("page")) {
                this.pageInfo = args.getParcelable("page");
                // Removing the key changes the caller's Bundle as well, so a later loader built
                // from that Bundle starts with an empty PageInfo.
                args.remove("page");
            }
        }
        // The constructor never leaves pageInfo null, which lets putPageParams and buildResult use
        // it without checks.
        if (pageInfo == null)
            pageInfo = PageInfo.createEmpty();
    }

    @Override
    public LoaderResult parseResult(JSONObject json) {
        return buildResult(json);
    }

    @Override
    protected void putPageParams(ArrayMap params) {
        // A refresh or finished state restarts at page 1; otherwise the next page is requested.
        // For example, currentPage 3 requests "4", and a fresh PageInfo with currentPage 0
        // requests "1".
        if(pageInfo.isRefresh() || pageInfo.isFinished()) {
            params.put("page", "1");
        }
        else {
            params.put("page", ""  + (pageInfo.currentPage + 1));
        }

        // if we are loading more.
        if(isLoadingMore()) {
            // afreshTime is sent only in STATE_MORE, so a load-more request carries the time
            // recorded on the last first-page load.
            params.put("afreshtime", "" + pageInfo.afreshTime);
        }
    }

    public abstract ListResult parseJson(JSONObject data);

    private PageInfo pageInfo;
    private static final boolean DEBUG = false;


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
        return pageInfo == null ? 1 : pageInfo.currentPage;
    }


    public final ListResult buildResult(JSONObject json) {
        ListResult listResult = parseJson(json);

        // read latest page info and success state on data returned.
        if(json != null) {
            try {
                // The result succeeds only if the subclass's parse succeeded and the reply's own
                // flag is true.
                listResult.success = listResult.success && json.getBooleanValue("success");

                if(listResult.success) {
                    JSONObject data = json.getJSONObject("data");
                    // A missing data or paginate object throws. The catch then marks the result
                    // failed, and status stays unset.
                    JSONObject paginate = data.getJSONObject("paginate");
                    pageInfo.currentPage = paginate.getIntValue("current_page");
                    pageInfo.totalPages = paginate.getIntValue("total_page");

                    // afreshTime is updated only on first-page loads, so later pages keep sending
                    // the time of the list's first page.
                    if(pageInfo.isRefresh() || pageInfo.isFinished()) {
                        pageInfo.afreshTime = data.getLongValue("afreshtime");
                    }
                }

                // The loader's own PageInfo object is attached, not a copy, so later loads by this
                // loader change what the result shows.
                listResult.status = pageInfo;
            } catch (Exception e) {
                listResult.success = false;
            }
        }

        return listResult;
    }
}
