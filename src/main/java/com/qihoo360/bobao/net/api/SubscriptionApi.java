/*
 * Singleton that sends one update-dot query per call on an AsyncTask. The Bundle's string values
 * become GET params in the background, and on the main thread the listener receives the query's
 * type and the badge state.
 */
package com.qihoo360.bobao.net.api;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.ApiUrls;
import com.qihoo360.bobao.content.HttpClient;

/**
 * Asks the news API (getupdatedot with qid, time, type) whether a vulnerability subscription
 * (type 1 personal, 2 enterprise) has news since the given time; the answer's data.alarm > 0
 * switches its badge on.
 */
public class SubscriptionApi {

    private static SubscriptionApi instance;

    private final Context mContext;

    private SubscriptionApi(Context context) {
        mContext = context;
    }

    public static synchronized SubscriptionApi getInstance(Context context) {
        if (instance == null) {
            instance = new SubscriptionApi(context.getApplicationContext());
        }
        return instance;
    }

    public void query(final Bundle params, final OnToggleListener listener) {
        new AsyncTask<Void, Void, JSONObject>() {
            @Override
            protected JSONObject doInBackground(Void... voids) {
                ArrayMap<String, String> map = new ArrayMap<>();
                // Only string values carry over, because getString yields null for a key that
                // holds another type.
                for (String key : params.keySet()) map.put(key, params.getString(key));
                return HttpClient.getInstance(mContext).request(ApiUrls.getUpdateDotUrl(), map);
            }

            @Override
            protected void onPostExecute(JSONObject json) {
                // A failed request, a body that isn't JSON, or success false all end here without
                // calling the listener.
                if (json == null || !json.getBooleanValue("success")) return;
                JSONObject data = json.getJSONObject("data");
                // The type echoes the request's own param rather than anything in the answer. A
                // missing type gives 0, and a non-numeric one makes parseInt throw
                // NumberFormatException on the main thread.
                int type = Integer.parseInt(params.getString("type", "0"));
                // Missing data or a missing alarm reads as 0, which reports off. For example,
                // alarm 3 reports on.
                listener.onToggle(type, data != null && data.getIntValue("alarm") > 0);
            }
        }.execute();
    }

    public interface OnToggleListener {
        void onToggle(int key, boolean on);
    }
}
