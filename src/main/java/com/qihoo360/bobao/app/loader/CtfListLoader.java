/*
 * Loads a page of CTF event entries filtered by the data_type taken from the loader arguments.
 * putParams sends that value along with type ctf. parseResponse maps each ctfs entry to an Article
 * of type 1 in the ACTIVITY category, with no section headers.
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

public class CtfListLoader extends PagedListLoader {
    static final boolean DEBUG = false;
    /**
     * Read once from args in the constructor and sent unchanged with every request.
     */
    private String dataType;

    public CtfListLoader(Context context, Bundle args) {
        super(context, args);
        // args must be non-null here. A missing data_type key gives null, which is then put as the
        // parameter value.
        dataType = args.getString("data_type");
    }

    @Override
    public void putParams(ArrayMap<String, String> params) {
        params.put("type", "ctf");
        params.put("data_type", dataType);
    }

    @Override
    public ListResult parseResponse(JSONObject json) {
        ListResult result = new ListResult();
        if (json != null) {
            List<Article> list = new ArrayList<>();
            // With a null json or a false success, the result comes back with list unset.
            if (json.getBooleanValue("success")) {
                //解析json
                JSONObject jsondata = json.getJSONObject("data");

                //解析ctfs数组对象
                if (jsondata.containsKey("ctfs")) {
                    JSONArray jsonctfs = jsondata.getJSONArray("ctfs");
                    //对ctfs数组中的多个对象遍历
                    int size1 = jsonctfs.size();
                    int i1;
                    if (size1 > 0) {
                        for (i1 = 0; i1 < size1; i1++) {
                            JSONObject jsonctf = jsonctfs.getJSONObject(i1);
                            Article article = new Article();

                            article.id = jsonctf.getString("id");
                            // addTime and startTime are both taken from start_time.
                            article.addTime = DateUtils.parseTime(jsonctf.getString("start_time"));
                            article.startTime = DateUtils.parseTime(jsonctf.getString("start_time"));
                            article.endTime = DateUtils.parseTime(jsonctf.getString("end_time"));

                            // The detail URL is composed from the ctf path segment and the id
                            // rather than read from the response.
                            article.url = String.format("http://m.portal.example/%1$s/appdetail/%2$s.html",
                                    "ctf", article.id);
                            article.title = jsonctf.getString("title");
                            article.source = jsonctf.getString("source");
                            article.imageUrl = jsonctf.getString("pic_name");
                            article.category = Channel.ACTIVITY.name();
                            article.type = 1;
                            list.add(article);
                        }
                    }
                }
                // When success is true the list is set even if ctfs is missing or empty, giving an
                // empty list rather than none.
                result.list = list;
            }
        }

        return result;
    }

    @Override
    public String getUrl() {
        return "http://m.portal.example/appservice/getlist";
    }
}
