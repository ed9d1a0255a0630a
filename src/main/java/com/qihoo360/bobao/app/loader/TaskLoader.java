/*
 * Runs the subclass's loadData on the loader's background thread and caches each delivered result
 * in a field, so that a later start hands back the cached value instead of loading again.
 * onStartLoading picks between the cache and a fresh load.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

/**
 * Loader that runs {@link #loadData()} in the background and keeps its result for later starts.
 */
public abstract class TaskLoader extends AsyncTaskLoader {

    private Object result;

    public TaskLoader(Context context) {
        super(context);
    }

    public abstract Object loadData();

    @Override
    public Object loadInBackground() {
        return loadData();
    }

    @Override
    public void deliverResult(Object data) {
        // The result is stored even while the loader is stopped, so the next start can deliver it
        // without reloading.
        result = data;
        if (isStarted()) {
            super.deliverResult(data);
        }
    }

    @Override
    protected void onStartLoading() {
        // A null result counts as nothing cached, so if loadData returns null, every start loads
        // again.
        if (result != null) {
            deliverResult(result);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        cancelLoad();
    }
}
