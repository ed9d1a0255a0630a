/*
 * Fetches a list of strings from the endpoint that ApiUrls.getRandNicknameUrl gives, and returns
 * them in a ListResult through parseTags.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * Retrieves a list of strings from the server.
 */
public class TagListLoader extends BaseLoader {

    public TagListLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public LoaderResult parseResult(JSONObject json) {
        return parseTags(json);
    }

    @Override
    protected String requestUrl() {
        return ApiUrls.getRandNicknameUrl();
    }

    public ListResult parseTags(JSONObject json) {
        ListResult result = new ListResult();
        if (json != null) {
            // A missing success key reads as false, which leaves list unset.
            result.success = json.getBooleanValue("success");
            if (result.success) {
                try {
                    JSONArray dataArray = json.getJSONArray("data");
                    // An empty or missing data array keeps success true with list unset.
                    if (dataArray != null && dataArray.size() > 0) {
                        int len = dataArray.size();
                        List<String> tags = new ArrayList<>();
                        for (int i = 0; i < len; i++) {
                            // Each element is read with getString, so a number comes through in
                            // its string form; for example, 7 becomes "7".
                            tags.add(dataArray.getString(i));
                        }
                        result.list = tags;
                    }
                } catch (Exception e) {
                    result.success = false;
                }
            }
        }
        return result;
    }
}
