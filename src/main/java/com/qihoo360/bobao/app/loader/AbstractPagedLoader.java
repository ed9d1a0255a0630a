/*
 * Loads one page of a list from an HTTP endpoint in the background and tracks paging in a
 * PageHelper, which is taken from the "page" argument or created fresh. Subclasses supply the URL,
 * extra parameters and parseResult. fetchResult picks the page number from the helper, requests
 * and parses the page, then writes the "paginate" fields back into the same helper and attaches it
 * to the result. The last result is cached in a field, and onStartLoading redelivers it instead of
 * loading again.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.HttpClient;

public abstract class AbstractPagedLoader extends AsyncTaskLoader {

	static final boolean DEBUG = false;

	private Bundle mArgs;
	/**
	 * Shared paging state: fetchResult overwrites currentPage, totalPage and afreshTime here, so
	 * each load continues from the previous one.
	 */
	private PageHelper page;
  private ListResult result;

	public AbstractPagedLoader( Context context, Bundle args ) {
		super( context );
		mArgs = args;
		if ( args != null ) {
			if ( args.containsKey( "page" ) ) {
				page = args.getParcelable( "page" );
			}
		}
		// Covers a null Bundle, a missing "page" key and a null parcelable under that key.
		if ( page == null ) {
			page = PageHelper.create();
		}
	}

  public abstract ListResult parseResult(JSONObject jo);

	/**
	 * Hook for subclass query parameters; the default adds none, and fetchResult sets "page"
	 * afterwards, overriding any "page" added here.
	 */
	public void addParams( ArrayMap params ) {

	}

	/**
	 * Caching first lets onStartLoading redeliver later; while stopped, the result is only stored
	 * and not delivered.
	 */
	public void setResult( ListResult data ) {
    result = data;

    if (isStarted()) {
      super.deliverResult(data);
    }
  }

  @Override
  public void deliverResult(Object data) {
    setResult((ListResult) data);
  }

  public boolean hasNext() {
		return page != null ? page.isLoadMore() : false;
	}

	public PageHelper getPage() {
		return page;
	}

	public int getCurrentPage() {
		return page != null ? page.currentPage : 1;
	}

	public Bundle getArgs() {
		return mArgs == null ? new Bundle() : mArgs;
	}

	public ListResult fetchResult() {
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		addParams( params );
		// With currentPage 2 and neither refresh nor error set, the request asks for page "3"; a
		// refresh or an error restarts at "1".
		if ( !page.isRefresh() && !page.isError() ) {
			params.put( "page", "" + ( page.currentPage + 1 ) );
		}
		else {
			params.put( "page", "1" );
		}
		// afreshtime is sent only while the helper reports more pages to load.
		if ( hasNext() ) {
			params.put( "afreshtime", "" + page.afreshTime );
		}

		JSONObject obj = HttpClient.getInstance( getContext() ).request( getUrl(), params );

		ListResult result = parseResult( obj );
		// Subclasses must return an object even for a null response; a null result aborts the
		// load.
		if ( result == null ) {
			throw new RuntimeException( "The result of getResult cannot be null!" );
		}
		if ( obj != null ) {
			// A server "success" still counts as a failure when the parsed code is -200.
			result.success = obj.getBooleanValue( "success" ) && result.code != -200;
			if ( result.success ) {
				try {
					JSONObject data = obj.getJSONObject( "data" );
					if ( data != null ) {
						JSONObject paginate = data.getJSONObject( "paginate" );
						if ( paginate != null ) {
							page.currentPage = paginate.getIntValue( "current_page" );
							page.totalPage = paginate.getIntValue( "total_page" );

							// afreshTime is only taken from first-page loads (refresh or error)
							// and reused for later pages.
							if ( page.isRefresh() || page.isError() ) {
								page.afreshTime = data.getLongValue( "afreshtime" );
							}
						}
					}

				} catch ( Exception e ) {
					e.printStackTrace();
				}

			}
			// The helper is attached only when a response arrived.
			result.pageHelper = page;
		}
		return result;
	}

	abstract public String getUrl();

	@Override
	public Object loadInBackground() {
		return fetchResult();
	}

	/**
	 * Handles a request to start the Loader.
	 */
	@Override
	protected void onStartLoading() {
		super.onStartLoading();
		// A cached result with a non-null list is reused; otherwise a new request is forced.
		if ( result != null && result.list != null ) {
      setResult(result);
		} else {
			forceLoad();
		}
	}

	/**
	 * Handles a request to stop the Loader.
	 */
	@Override
	protected void onStopLoading() {
		// Attempt to cancel the current load task if possible.
		super.onStopLoading();
		cancelLoad();
	}

}
