/*
 * Fetches per-channel new-content flags and turns them into a map from channel key to boolean.
 * requestUrl takes the endpoint from ApiUrls, and parseResult hands the response to parseStatus.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.ApiUrls;
import com.qihoo360.bobao.content.Channel;

/**
 * Retrieves the per-channel new content flags.
 */
public class NoticeStatusLoader extends BaseLoader {

    public NoticeStatusLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public LoaderResult parseResult(JSONObject json) {
        return parseStatus(json);
    }

    @Override
    protected String requestUrl() {
        return ApiUrls.getUpdateDotUrl();
    }

    public NoticeStatusResult parseStatus(JSONObject json) {
        NoticeStatusResult result = new NoticeStatusResult();
        if (json != null) {
            result.success = json.getBooleanValue("success");
            if (result.success) {
                try {
                    JSONObject data = json.getJSONObject("data");
                    // A successful response without a data object keeps success true but leaves
                    // typeFlags unset.
                    if (data != null) {
                        // Exactly five channels get an entry, each keyed by its getKey value. A
                        // count above 0 gives true, while 0, a negative number or a missing key
                        // reads as false; for example, a value of 3 gives true.
                        ArrayMap<String, Boolean> flags = new ArrayMap<>();
                        flags.put(Channel.BUG.getKey(), data.getIntValue(Channel.BUG.getKey()) > 0);
                        flags.put(Channel.KNOWLEDGE.getKey(), data.getIntValue(Channel.KNOWLEDGE.getKey()) > 0);
                        flags.put(Channel.JOB.getKey(), data.getIntValue(Channel.JOB.getKey()) > 0);
                        flags.put(Channel.CTF.getKey(), data.getIntValue(Channel.CTF.getKey()) > 0);
                        flags.put(Channel.ACTIVITY.getKey(), data.getIntValue(Channel.ACTIVITY.getKey()) > 0);
                        result.typeFlags = flags;
                    }
                } catch (Exception e) {
                    result.success = false;
                }
            }
        }
        return result;
    }
}
