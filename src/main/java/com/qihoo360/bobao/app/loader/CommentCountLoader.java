/*
 * Fetches an article's comment count. requestUrl names the endpoint, and parseResult hands the
 * response JSON to parseCount, which builds a CommentCountResult.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

/**
 * Retrieves the comment count per article API.
 */
public class CommentCountLoader extends BaseLoader {

    public CommentCountLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public LoaderResult parseResult(JSONObject json) {
        return parseCount(json);
    }

    @Override
    protected String requestUrl() {
        return "http://m.portal.example/appservice/getcomment";
    }

    /**
     * A missing success key reads as false and a missing data key as 0. So
     * {"success":true,"data":7} gives count 7, {"success":false} leaves count at 0, and a null
     * json returns the result untouched.
     */
    public CommentCountResult parseCount(JSONObject json) {
        CommentCountResult result = new CommentCountResult();
        if (json != null) {
            try {
                result.success = json.getBooleanValue("success");
                if (result.success) {
                    result.count = json.getIntValue("data");
                }
            } catch (Exception e) {
                result.success = false;
            }
        }
        return result;
    }
}
