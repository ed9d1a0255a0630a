/*
 * Paged list loader for the activity channel. It adds type=activity to the request parameters,
 * names the list endpoint and turns the JSON reply into Article objects. Each article gets its id,
 * title, source, image, parsed start and end times, a detail page URL built from the id, and the
 * ACTIVITY channel name as its category. Null, failed or empty replies come back as a ListResult
 * with no list set.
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

public class ActivityLoader extends PagedListLoader {

    private static final boolean DEBUG = false;

    public ActivityLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void putParams(ArrayMap params) {
        params.put("type", "activity");
    }

    @Override
    public ListResult parseResponse(JSONObject json) {
        //包装成result
        ListResult result = new ListResult();
        // A null reply returns a result whose success is left at its default.
        if (json == null) {
            return result;
        }

        List list = new ArrayList();
        result.success = json.getBooleanValue("success");
        // A failed reply returns before any list is built.
        if (!result.success) {
            return result;
        }

        JSONObject data = json.getJSONObject("data");
        JSONArray array = data.getJSONArray("activities");
        // A missing or empty activities array returns success true with no list.
        if (array == null || array.size() <= 0) {
            return result;
        }

        for (int i = 0; i < array.size(); i++) {
            JSONObject item = array.getJSONObject(i);
            Article article = new Article();
            article.id = item.getString("id");
            article.startTime = DateUtils.parseDate(item.getString("start_time"));
            article.endTime = DateUtils.parseDate(item.getString("end_time"));
            // The detail URL is a fixed template whose first slot is the literal activity and
            // whose second is the article id.
            article.url = String.format("http://m.portal.example/%1$s/appdetail/%2$s.html", "activity", article.id);
            article.title = item.getString("title");
            article.source = item.getString("source");
            article.imageUrl = item.getString("pic_name");
            // The category is the enum constant's name, not its path.
            article.category = Channel.ACTIVITY.name();
            list.add(article);
        }
        result.list = list;
        return result;
    }

    @Override
    public String getUrl() {
        return "http://m.portal.example/appservice/getlist";
    }
}
