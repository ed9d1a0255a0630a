/*
 * Saves keywords on the server. BaseLoader sends every String argument to the keywordssave URL,
 * and parseSave reduces the reply to a SaveResult. Its success is false when the reply is null or
 * has no true "success" field.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public class KeywordsSaveLoader extends BaseLoader {

    public KeywordsSaveLoader(Context context, Bundle args) {
        super(context, args);
    }


    @Override
    public LoaderResult parseResult(JSONObject json) {
        return parseSave(json);
    }

    public SaveResult parseSave(JSONObject json) {
        SaveResult saveResult = new SaveResult();

        if (json != null) {
            saveResult.success = json.getBooleanValue("success");
        }

        return saveResult;
    }

    @Override
    protected String requestUrl() {
        return "http://m.securitynews.example/appservice/keywordssave";
    }
}
