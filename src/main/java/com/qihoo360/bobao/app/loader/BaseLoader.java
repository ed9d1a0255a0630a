/*
 * Base for loaders that send one request built from their arguments and parse the JSON reply.
 * loadInBackground runs loadData, which first fills a map with the subclass's page parameters and
 * then with every String argument. It posts the map to requestUrl and hands the reply to the
 * subclass's parseResult. Delivered results pass through setResult, which caches them;
 * onStartLoading reuses a cached successful result and otherwise forces a new load.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.HttpClient;

import java.util.Set;

public abstract class BaseLoader extends AsyncTaskLoader {
    private LoaderResult result;

    protected Bundle mArgs;

    public BaseLoader(Context context, Bundle args) {
        super(context);
        this.mArgs = args;
    }

    /**
     * Values that are not Strings, such as ints or parcelables, are skipped. Because this runs
     * after putPageParams, a String argument with the same key replaces a page parameter.
     */
    private void putStringArgs(ArrayMap params, Bundle args) {
         if(params != null && args != null) {
             Set<String> keys = args.keySet();
             for(String key: keys) {
                 Object val = args.get(key);

                 if (val instanceof String) {
                     params.put(key, args.getString(key));
                 }
             }
         }
    }

    public void setResult(LoaderResult data) {
        // The result is cached even while the loader is stopped, so the next onStartLoading can
        // deliver it without a request.
        this.result = data;

        if (this.isStarted()) {
            super.deliverResult(data);
        }
    }

    /**
     * parse raw response to a result.
     */
    public abstract LoaderResult parseResult(JSONObject data);

    /**
     * put extra parameters into map.
     */
    protected void putPageParams(ArrayMap params) {

    }

    @Override
    public void deliverResult(Object data) {
        // The cast requires loadInBackground to return a LoaderResult or null.
        this.setResult((LoaderResult) data);
    }

    /**
     * load data and parse it to a result.
     */
    public final LoaderResult loadData() {
        ArrayMap params = new ArrayMap();
        putPageParams(params);
        putStringArgs(params, mArgs);

        // The reply may be null, so each parseResult must handle null input.
        JSONObject json = HttpClient.getInstance(getContext()).request(requestUrl(), params);
        return parseResult(json);
    }

    /**
     * request url.
     */
    protected abstract String requestUrl();

    @Override
    public Object loadInBackground() {
        return loadData();
    }

    @Override
    protected void onStartLoading() {
        // A missing or failed result triggers a new request every time the loader starts.
        if(result != null && result.success) {
            this.setResult(result);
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
