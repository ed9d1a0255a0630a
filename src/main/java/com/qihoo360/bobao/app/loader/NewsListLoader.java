/*
 * Loads the user's messages one page at a time from ApiUrls.getUserMessageUrl. PagedJsonLoader
 * supplies the page parameters and, in buildResult, calls parseJson before updating the paging
 * state. parseJson turns each entry of data.list into a Message3 with its timestamp, content and
 * title.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.ApiUrls;
import com.qihoo360.bobao.model.Message3;

import java.util.ArrayList;
import java.util.List;

public class NewsListLoader extends PagedJsonLoader {


    public NewsListLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public ListResult parseJson(JSONObject json) {
        ListResult listResult = new ListResult();

        try {
            // json is not checked for null here, so a null reply throws and lands in the catch
            // below.
            boolean result = json.getBooleanValue("success");
            listResult.success = result;

            if (result) {
                List<Message3> list = new ArrayList<Message3>();
                JSONObject jsonResult = json.getJSONObject("data");
                JSONArray jsonArray = jsonResult.getJSONArray("list");
                if (jsonArray != null && jsonArray.size() > 0) {
                    Message3 message = null;
                    JSONObject tempJson = null;
                    int size = jsonArray.size();
                    for (int i = 0; i < size; i++) {
                        message = new Message3();
                        tempJson = jsonArray.getJSONObject(i);
                        message.setTimestamp(tempJson.getLongValue("create_time"));
                        message.setContent(tempJson.getString("content"));
                        message.setTitle(tempJson.getString("title"));
                        list.add(message);
                    }
                }

                // A successful reply with an empty or missing list still sets a non-null empty
                // list.
                listResult.list = list;

            }
        } catch (Exception e) {
            listResult.success = false;
            // Code -200 marks a parse failure. PagedListLoader.loadData treats this code as
            // failure, but this class goes through PagedJsonLoader.buildResult, which reads only
            // success.
            listResult.code = -200;
        }

        return listResult;
    }

    @Override
    protected String requestUrl() {
        return ApiUrls.getUserMessageUrl();
    }

}
