/*
 * Posts one feedback message built from the content, contact and user id in the loader arguments,
 * and reports whether the server answered with success. deliverResult caches the outcome, so a
 * restarted loader re-delivers it instead of posting again. Stopping the loader cancels a load in
 * progress.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.HttpClient;

public class FeedbackLoader extends AsyncTaskLoader<Boolean> {

    private String mContent;
    private String contact;
    private String userId;
    private boolean loaded = false;
    private boolean lastResult = false;

    public FeedbackLoader(Context context, Bundle args) {
        super(context);
        mContent = args.getString("content");
        contact = args.getString("contact");
        userId = args.getString("user_id");
    }

    @Override
    public void deliverResult(Boolean data) {
        super.deliverResult(data);
        // Recorded after delivery so that onStartLoading can replay it without another network
        // post.
        lastResult = data;
        loaded = true;
    }

    /**
         * Posts the feedback message to the server.
         *
         * @return True if posts successfully, false otherwise.
         */
    public Boolean submitFeedback() {
        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("content", mContent);
        params.put("contact", contact);
        // The type parameter is always the fixed string 0 for this request.
        params.put("type", "0");
        params.put("user_id", userId);

        HttpClient client = HttpClient.getInstance(getContext());
        JSONObject json = client.post("http://m.portal.example/appservice/feedback", params);
        // A null response counts as failure, and a missing success key also reads as false.
        if (json == null) {
            return false;
        }
        return json.getBooleanValue("success");
    }

    /**
     * Calls the {@link #submitFeedback} method.
     */
    @Override
    public Boolean loadInBackground() {
        return submitFeedback();
    }

    @Override
    protected void onStartLoading() {
        super.onStartLoading();
        if (loaded) {
            deliverResult(lastResult);
        } else {
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        super.onStopLoading();
        cancelLoad();
    }
}
