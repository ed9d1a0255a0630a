/*
 * Loader for paged lists. It takes a PageHelper from its arguments and adds page and refresh-time
 * parameters to each request. After a subclass builds the result in parseData, it copies the
 * server's pagination back into that helper.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;

public abstract class PageLoader extends FormLoader {
	private static final boolean DEBUG = false;
	private PageHelper pageHelper;
	/**
	 * A PageHelper stored under PAGE_KEY is taken out and removed from the shared Bundle after
	 * super has received it; otherwise a fresh helper in the INIT state is used.
	 */
	public PageLoader(Context context, Bundle args) {
        super(context, args);
        if(args!=null)
        {
            if(args.containsKey(PageHelper.PAGE_KEY))
            {
                pageHelper = (PageHelper)args.getParcelable(PageHelper.PAGE_KEY);
                args.remove(PageHelper.PAGE_KEY);
            }
            else
                pageHelper = PageHelper.create();
        } else
        {
            pageHelper = PageHelper.create();
        }
    }
	
	@Override
	public BaseResult parseResponse(JSONObject resp) {
		return parseResult(resp);
	}

	@Override
	protected void addParams(ArrayMap params) {
		// Refresh or error restarts at page 1; otherwise the next page is requested. For example,
		// currentPage 2 sends page "3".
		if(pageHelper.isRefresh() || pageHelper.isError())
            params.put("page", "1");
        else
            params.put("page", "" + (pageHelper.currentPage + 1));
        if(isLoadMore())
        {
            params.put("afreshtime", "" + pageHelper.afreshTime);
        }
	}
	
	public abstract ListResult parseData(JSONObject resp);
	
	public boolean isLoadMore() {
		return pageHelper!=null&&pageHelper.isLoadMore();
	}
	
	public PageHelper getPageHelper() {
        return pageHelper;
    }
	
	public int getCurrentPage() {
		return pageHelper==null?1:pageHelper.currentPage;
	}
	
	public final ListResult parseResult(JSONObject resp) {
		ListResult result = parseData(resp);
		// A null response skips all checks and returns parseData's result unchanged, with no
		// helper attached.
		if(null!=resp) {
			try {
				// Both the subclass and the server's success flag must be true. A missing data or
				// paginate object throws, and the catch below marks the result as failed.
				result.success = result.success && resp.getBooleanValue("success");
				if(result.success) {
					JSONObject data = resp.getJSONObject("data");
					JSONObject paginate = data.getJSONObject("paginate");
					pageHelper.currentPage = paginate.getIntValue("current_page");
					pageHelper.totalPage = paginate.getIntValue("total_page");
					if(pageHelper.isRefresh()||pageHelper.isError()) {
						pageHelper.afreshTime = data.getLongValue("afreshtime");
					}
				}
				result.pageHelper = pageHelper;
			} catch(Exception e) {
				result.success = false;
			}
		}
		return result;
	}
}
