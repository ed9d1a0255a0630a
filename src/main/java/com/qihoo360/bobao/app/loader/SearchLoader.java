/*
 * Searches articles by keyword through PagedListLoader. putParams sends the "searchKey" argument
 * as keywords, with type "3". parseResponse maps data.results to Articles: the time field depends
 * on the reply's data.type, and the category comes from Channel.getNameByPath on each entry's
 * type. Success is set afterwards by loadData from the reply's flag.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class SearchLoader extends PagedListLoader {
    private String searchKey;

    public SearchLoader(Context context, Bundle args) {
        super(context, args);

        // args must not be null here, even though the parent constructor accepts null.
        searchKey = args.getString("searchKey");
    }

    @Override
    public void putParams(ArrayMap params) {
        // The parent's putParams is empty, so not calling super loses nothing.
        params.put("keywords", searchKey);
        params.put("type", "3");
    }

    @Override
    public ListResult parseResponse(JSONObject json) {
        ListResult listResult = new ListResult();

        if (json != null) {
            List<Article> list = new ArrayList<Article>();
            boolean result = json.getBooleanValue("success");

            // listResult.success is not set here; PagedListLoader.loadData sets it from the reply.
            if (result) {
                // There is no catch here, so an exception from a missing data object or entry
                // propagates out of loadData.
                JSONObject data = json.getJSONObject("data");
                int type = data.getIntValue("type");
                JSONArray jsonArray = data.getJSONArray("results");

                if (jsonArray != null && jsonArray.size() > 0) {
                    int size = jsonArray.size();
                    for (int i = 0; i < size; i++) {
                        JSONObject tempJson = jsonArray.getJSONObject(i);
                        Article article = new Article();
                        article.id = tempJson.getString("id");

                        // Type 2 results read add_time; any other type reads pub_time, so type 1
                        // uses pub_time.
                        if (type == 2) {
                            article.addTime = DateUtils.parseTime(tempJson
                                    .getString("add_time"));
                        } else {
                            article.addTime = DateUtils.parseTime(tempJson
                                    .getString("pub_time"));
                        }


                        article.title = tempJson.getString("title");
                        // The URL comes from the reply, unlike AlarmLoader, which builds one from
                        // the id.
                        article.url = tempJson.getString("url");
                        article.category = Channel
                                .getNameByPath(tempJson.getString("type"));
                        list.add(article);
                    }

                    listResult.list = list;
                }
            }
        }

        return listResult;
    }

    @Override
    public String getUrl() {
        return "http://m.securitynews.example/appservice/search";
    }

}
