/*
 * Base for loaders that submit a form and parse one response. execute builds the parameters (the
 * addParams hook first, then every String value in the Bundle), sends them to getUrl and hands the
 * JSON to parseResponse. The parsed result is cached, and onStartLoading redelivers it only if it
 * succeeded.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.HttpClient;

public abstract class FormLoader extends AsyncTaskLoader {

	private Bundle mArgs;
	private BaseResult result;

	public FormLoader( Context context, Bundle args ) {
		super( context );
		mArgs = args;
	}

	protected void addParams( ArrayMap params ) {

	}

	/**
	 * Non-String values are skipped. Because this runs after addParams, a Bundle string replaces a
	 * hook parameter with the same key.
	 */
	private void putBundleStrings( ArrayMap params, Bundle args ) {
		if ( params == null || args == null ) {
			return;
		}
		for ( String key : args.keySet() ) {
			Object obj = args.get(key);
			if ( obj instanceof String ) {
				params.put( key, args.getString(key) );
			}
		}
	}

	/**
	 * Caching first lets onStartLoading reuse a successful result; delivery happens only while
	 * started.
	 */
	public void setResult( BaseResult data ) {
    result = data;

    if (isStarted()) {
      super.deliverResult(data);
    }
  }

  @Override
  public void deliverResult(Object data) {
    setResult((BaseResult) data);
  }

  protected abstract String getUrl();

	public abstract BaseResult parseResponse( JSONObject jo );

	/**
	 * Final, so the order of the parameters stays fixed. parseResponse may receive null when the
	 * request returns no JSON.
	 */
	public final BaseResult execute() {
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		addParams( params );
		putBundleStrings( params, mArgs );
		JSONObject obj = HttpClient.getInstance( getContext() ).request( getUrl(), params );
		return parseResponse( obj );
	}

	@Override
	public Object loadInBackground() {
		return execute();
	}

	/**
	 * Handles a request to start the Loader.
	 */
	@Override
	protected void onStartLoading() {
		// A failed or missing result is never reused, so every start retries the request.
		if ( result != null && result.success ) {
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
