/*
 * Supplies the "learning" type parameter, the list URL and a parser that maps the "learnings"
 * array of a JSON reply to Article objects in the Channel.KNOWLEDGE category. Unlike
 * IntroduceLoader, it catches no exceptions, so a malformed reply throws to the caller.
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

public class LearningLoader extends PagedListLoader {

    static final boolean DEBUG = false;

    public LearningLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void putParams(ArrayMap params) {
        params.put("type", "learning");
    }

    @Override
    public ListResult parseResponse(JSONObject res) {

        ListResult result = new ListResult();

        // A null reply gives an empty result with list left null.
        if (res == null) {
            return result;
        }

        List<Article> list = new ArrayList<Article>();

        if (res.getBooleanValue("success")) {
            // A successful reply without "data" throws a NullPointerException here.
            JSONArray array = res.getJSONObject("data").getJSONArray(
                    "learnings");
            if (array != null && array.size() > 0) {
                for (int i = 0; i < array.size(); i++) {
                    JSONObject object = array.getJSONObject(i);
                    Article article = new Article();
                    article.id = object.getString("id");

                    article.addTime = DateUtils.parseTime(object
                            .getString("pub_time"));

                     article.url = String.format(
                     "http://m.bobao.360.cn/%1$s/appdetail/%2$s.html",
                     "learning", article.id);

                    article.title = object.getString("title");
                    article.source = object.getString("source");
                    article.imageUrl = object.getString("pic_name");

                    article.category = Channel.KNOWLEDGE.name();
                    list.add(article);
                }
                // Set only when the array has entries, so an empty array leaves list null.
                result.list = list;
            }

        }

        return result;
    }

    @Override
    public String getUrl() {
        return "http://m.bobao.360.cn/appservice/getlist";
    }

}
