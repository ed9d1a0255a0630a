/*
 * Builds the CTF home list from one response holding two arrays: event entries under ctfs and
 * strategy entries under strategy_list. Each section gets a header row of type 0, followed by its
 * items as type 1 for events and type 2 for strategy entries, all in one flat Article list.
 * putParams asks for the ctf type and getUrl names the endpoint. isLoadingMore decides whether
 * headers and the event section are emitted.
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

public class CtfHomeLoader extends PagedListLoader {
    static final boolean DEBUG = false;

    public CtfHomeLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public void putParams(ArrayMap<String, String> params) {
        params.put("type", "ctf");
    }

    @Override
    public ListResult parseResponse(JSONObject json) {
        ListResult result = new ListResult();
        // A null json or a missing data object throws inside this try and ends with code -200 and
        // list unset.
        try {
            List<Article> list = new ArrayList<Article>();
            boolean jsonData = json.getBooleanValue("success");
            if (jsonData) {
                //解析json
                JSONObject jsondata = json.getJSONObject("data");
                //解析ctfs数组对象
                if (jsondata.containsKey("ctfs")) {

                    JSONArray jsonctfs = jsondata.getJSONArray("ctfs");
                    //对ctfs数组中的多个对象遍历
                    int size1 = jsonctfs.size();
                    // Events appear only on the first load. While loading more, the whole ctfs
                    // array is skipped, header and items alike, so later pages add only strategy
                    // entries.
                    if (size1 > 0 && !isLoadingMore()) {
                        // section header
                        Article article = new Article();
                        // Type 0 marks a section header row whose only content is its title.
                        article.type = 0;
                        article.title = "CTF活动预告";
                        list.add(article);
                        int i1 = 0;
                        for (; i1 < size1; i1++) {
                            JSONObject jsonctf = jsonctfs.getJSONObject(i1);

                            article = new Article();

                            article.id = jsonctf.getString("id");
                            // addTime and startTime both take start_time, so an event's add time
                            // equals its start time.
                            article.addTime = DateUtils.parseTime(jsonctf.getString("start_time"));
                            article.startTime = DateUtils.parseTime(jsonctf.getString("start_time"));
                            article.endTime = DateUtils.parseTime(jsonctf.getString("end_time"));

                            // The detail URL is built from the fixed ctf path segment and the item
                            // id, not read from the response.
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
                if (jsondata.containsKey("strategy_list")) {

                    JSONArray strategyList = jsondata.getJSONArray("strategy_list");
                    int size2 = strategyList.size();
                    if (size2 > 0) {
                        // Unlike the events section, strategy items are still added when loading
                        // more; only their header is left out, so a later page adds rows with no
                        // header of their own.
                        if (!isLoadingMore()) {
                            Article article = new Article();
                            article.type = 0;
                            article.title = "CTF通关攻略";
                            list.add(article);
                        }
                        for (int i2 = 0; i2 < size2; i2++) {
                            JSONObject strategyObj = strategyList.getJSONObject(i2);
                            Article article = new Article();
                            article.id = strategyObj.getString("id");
                            article.addTime = DateUtils.parseTime(strategyObj.getString("pub_time"));
                            // Strategy detail URLs use the appctf path segment rather than ctf,
                            // and their category is CTF instead of ACTIVITY.
                            article.url = String.format("http://m.portal.example/%1$s/appdetail/%2$s.html",
                                    "appctf", article.id);
                            article.title = strategyObj.getString("title");
                            article.source = strategyObj.getString("source");
                            article.imageUrl = strategyObj.getString("pic_name");
                            article.category = Channel.CTF.name();
                            article.type = 2;
                            list.add(article);
                        }
                    }
                }

                // Set only when success is true; a false success returns a result with no list and
                // no error code.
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
