/*
 * Fetches the hot keywords and the user's own keywords for the "qid" taken from the constructor
 * arguments, in one blocking HTTP request. Each entry becomes a TextItem whose type comes from
 * "is_common" and whose listType marks which list it came from. loadData, the TaskLoader hook,
 * simply delegates to loadKeywords.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.ContentType;
import com.qihoo360.bobao.content.HttpClient;
import com.qihoo360.bobao.model.TextItem;

import java.util.ArrayList;
import java.util.List;

public class KeywordLoader extends TaskLoader {

    private static final boolean DEBUG = false;

    /**
     * Must be non-null and hold "qid", because it is read outside the try block.
     */
    private Bundle mArgs;

    public KeywordLoader(Context context, Bundle args) {

        super(context);
        this.mArgs = args;
    }

    public KeywordResult loadKeywords() {

        KeywordResult result = new KeywordResult();

        ArrayMap params = new ArrayMap();
        params.put("qid", mArgs.getString("qid"));

        HttpClient httpClient = HttpClient.getInstance(getContext());

        JSONObject res = httpClient.requestJson("http://m.bobao.360.cn/appservice/vulkeywords", params);

        // A failed request returns the result untouched, with both keyword lists null.
        if (res == null) {
            return result;
        }

        try {
            result.success = res.getBooleanValue("success");
            if (result.success) {
                JSONObject dataObj = res.getJSONObject("data");

                List hot_list = new ArrayList();

                // When the key is absent the list stays empty but is still assigned, so a
                // successful reply always yields non-null lists.
                if (dataObj.containsKey("hot_keywords")) {
                    JSONArray array = dataObj.getJSONArray("hot_keywords");
                    if (array != null && array.size() > 0) {
                        for (int i = 0; i < array.size(); i++) {
                            TextItem item = new TextItem();
                            item.text = array.getJSONObject(i)
                                    .getString("keyword");
                            int temp = array.getJSONObject(i).getIntValue(
                                    "is_common");
                            // is_common 1 maps to COMMON and 2 to EVENT; 0 (also what getIntValue
                            // gives for a missing field) or any other value maps to ALL.
                            item.type = temp == 1 ? ContentType.COMMON
                                    .getValue() : (temp == 2 ? ContentType.EVENT
                                    .getValue() : ContentType.ALL.getValue());

                            // 0 marks a hot keyword
                            item.listType = 0;

                            hot_list.add(item);
                        }
                    }
                }

                result.hotKeywords = hot_list;


                List myKeys_list = new ArrayList();

                if (dataObj.containsKey("my_keywords")) {
                    JSONArray array = dataObj.getJSONArray("my_keywords");
                    if (array != null && array.size() > 0) {
                        for (int i = 0; i < array.size(); i++) {
                            TextItem item = new TextItem();
                            item.text = array.getJSONObject(i)
                                    .getString("keyword");
                            int temp = array.getJSONObject(i).getIntValue(
                                    "is_common");
                            // Same is_common mapping as for the hot keywords.
                            item.type = temp == 1 ? ContentType.COMMON
                                    .getValue() : (temp == 2 ? ContentType.EVENT
                                    .getValue() : ContentType.ALL.getValue());

                            // 1 marks one of the user's own keywords
                            item.listType = 1;
                            myKeys_list.add(item);
                        }
                    }
                }

                result.myKeywords = myKeys_list;

            }
        } catch (Exception e) {
            // A failure while parsing my_keywords still leaves hotKeywords filled, so callers
            // should trust neither list when success is false.
            result.success = false;
        }

        return result;
    }

    @Override
    public Object loadData() {
        return loadKeywords();
    }

}
