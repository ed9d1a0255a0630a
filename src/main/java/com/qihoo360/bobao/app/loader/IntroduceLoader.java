/*
 * Supplies the "introduce" type parameter, the list URL and a parser that turns the "introduces"
 * array of a JSON reply into Article objects. Each entry gets a detail-page URL built from its id
 * and the Channel.JOB category. Any parsing exception is caught and reported as code -200 rather
 * than thrown.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.util.DateUtils;
import com.qihoo360.bobao.util.Logger;
import com.qihoo360.bobao.model.Article;

import java.util.ArrayList;
import java.util.List;

public class IntroduceLoader extends PagedListLoader {

    static final boolean DEBUG = true;

    public IntroduceLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void putParams(ArrayMap params) {
        // The request differs from LearningLoader's only in this type value, since both use the
        // same list URL.
        params.put("type", "introduce");
    }

    @Override
    public ListResult parseResponse(JSONObject res) {

        ListResult result = new ListResult();

        try {

            // When the reply says false, nothing else is read and result.list stays null.
            result.success = res.getBooleanValue("success");

            if (result.success) {
                List<Article> list = new ArrayList<Article>();

                // A reply without "data" makes getJSONObject return null, so the chained call
                // throws and the catch block below handles it.
                JSONArray array = res.getJSONObject("data").getJSONArray(
                        "introduces");
                // A missing or empty array leaves result.list null rather than an empty list.
                if (array != null && array.size() > 0) {
                    for (int i = 0; i < array.size(); i++) {
                        JSONObject object = array.getJSONObject(i);
                        Article article = new Article();
                        article.id = object.getString("id");
                        article.addTime = DateUtils.parseTime(object
                                .getString("pub_time"));

                         article.url = String.format(
                         "http://m.bobao.360.cn/%1$s/appdetail/%2$s.html",
                         "introduce", article.id);
                        article.title = object.getString("title");
                        article.source = object.getString("source");
                        article.imageUrl = object.getString("pic_name");
                        article.category = Channel.JOB.name();
                        list.add(article);
                    }
                    // The list is published only after every entry parsed, so a failure partway
                    // leaves it null.
                    result.list = list;
                }
            }

        } catch (Exception e) {
            Logger.error(e);
            // success may already be true here if the failure came after it was read, so callers
            // must check code as well.
            result.code = -200;
        }

        return result;
    }

    @Override
    public String getUrl() {
        return "http://m.bobao.360.cn/appservice/getlist";
    }

}
