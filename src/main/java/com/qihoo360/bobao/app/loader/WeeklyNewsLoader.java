/*
 * Background loader that requests the weekly count endpoint with no parameters and returns its
 * period_count value, or 0 when the reply is null or unsuccessful.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.HttpClient;

public class WeeklyNewsLoader extends AsyncTaskLoader {
    static final boolean DEBUG = false;

    public WeeklyNewsLoader(Context context) {
        super(context);
    }

    public Integer fetchWeeklyCount() {
        HttpClient client = HttpClient.getInstance(getContext());
        String url = "http://m.portal.example/appservice/weeklycount";
        JSONObject json = client.request(url, null);

        if (json == null) {
            return 0;
        }

        boolean success = json.getBooleanValue("success");
        if (!success) {
            return 0;
        }
        JSONObject data = json.getJSONObject("data");

        // getIntValue gives 0 when period_count is absent, so a result of 0 can mean a failure or
        // a real count of zero.
        return data.getIntValue("period_count");
    }

    @Override
    public Object loadInBackground() {
        return fetchWeeklyCount();
    }
}
