/*
 * Fetches a list of strings from the URL given by ApiEndpoints.getRandomNickNameUrl() and returns
 * them in a ListResult. parseResponse hands the reply straight to parseStringList, which copies
 * the data array element by element into list.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.ApiEndpoints;

import java.util.ArrayList;
import java.util.List;

public class StringListLoader extends FormLoader {
    public StringListLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public BaseResult parseResponse(JSONObject response) {
        return parseStringList(response);
    }

    @Override
    protected String getUrl() {
        return ApiEndpoints.getRandomNickNameUrl();
    }

    public ListResult parseStringList(JSONObject response) {
        ListResult result = new ListResult();

        // A null response returns the fresh ListResult untouched, with list unset.
        if (null != response) {
            result.success = response.getBooleanValue("success");

            if (result.success) {
                try {
                    JSONArray array = response.getJSONArray("data");

                    // A missing or empty data array keeps success true but leaves list unset.
                    if (null != array && 0 < array.size()) {
                        int count = array.size();
                        List<String> list = new ArrayList<String>();

                        for (int i = 0; i < count; ++i) {
                            String intro = array.getString(i);
                            list.add(intro);
                        }

                        result.list = list;
                    }
                } catch (Exception ex) {
                    // An error while reading the array turns a reply that reported success into a
                    // failed result.
                    result.success = false;
                }
            }
        }

        return result;
    }
}
