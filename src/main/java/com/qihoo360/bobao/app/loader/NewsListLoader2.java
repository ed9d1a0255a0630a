/*
 * Loads a page of news articles. putParams asks for the news type, getUrl names the endpoint, and
 * parseResponse maps each new_news entry to an Article of type 2 in the INFO category.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.util.DateUtils;
import com.qihoo360.bobao.model.Article;

import java.util.ArrayList;
import java.util.List;

public class NewsListLoader2 extends PagedListLoader {
    static final boolean DEBUG = false;

    public NewsListLoader2(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void putParams(ArrayMap<String, String> params) {
        params.put("type", "news");
    }

    @Override
    public ListResult parseResponse(JSONObject json) {
        ListResult result = new ListResult();
        // A null json or a missing data object throws inside this try and gives code -200 with
        // list unset.
        try {
            List<Article> list = new ArrayList<Article>();
            boolean jsonData = json.getBooleanValue("success");
            if (jsonData) {
                //解析json
                JSONObject jsondata = json.getJSONObject("data");

                //解析news数组对象
                JSONArray jsonnewsdata = jsondata.getJSONArray("new_news");
                //对new_news数组中的多个对象遍历
                if (jsonnewsdata != null && jsonnewsdata.size() > 0) {
                    int size1 = jsonnewsdata.size();
                    int i1 = 0;
                    for (; i1 < size1; i1++) {
                        JSONObject jsonnewsobj = jsonnewsdata.getJSONObject(i1);
                        Article article = new Article();
                        article.id = jsonnewsobj.getString("id");
                        article.addTime = DateUtils.parseTime(jsonnewsobj.getString("pub_time"));
                        // The detail URL is composed from the news path segment and the entry id,
                        // not taken from the response.
                        article.url = String.format("http://m.portal.example/%1$s/appdetail/%2$s.html",
                                "news", article.id);
                        article.title = jsonnewsobj.getString("title");
                        article.source = jsonnewsobj.getString("source");
                        article.imageUrl = jsonnewsobj.getString("pic_name");
                        article.category = Channel.INFO.name();
                        // Every news row gets the fixed type 2, and no header rows are added on
                        // any page.
                        article.type = 2;
                        list.add(article);
                    }
                }

                // With success false, neither list nor code is set.
                result.list = list;
            }
        } catch (Exception e) {
            // unparsable data counts as a failed load
            result.code = -200;
        }
        return result;
    }

    @Override
    public String getUrl() {
        return "http://m.portal.example/appservice/getlist";
    }
}
