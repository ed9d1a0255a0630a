/*
 * Builds the home feed as one flat Article list: an optional banner row first, then one row per
 * entry of the merge array. The banner row is a type 0 Article whose tags list holds the weekly
 * item, if any, followed by each focus image. Each merge entry keeps its own data_type as its type
 * and derives its category from it. parseJson does the mapping, and requestUrl takes the endpoint
 * from ApiUrls.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.ApiUrls;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.util.DateUtils;
import com.qihoo360.bobao.util.Logger;
import com.qihoo360.bobao.model.Article;

import java.util.ArrayList;
import java.util.List;

public class HomeLoader extends PagedJsonLoader {
    static final boolean DEBUG = false;

    public HomeLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public ListResult parseJson(JSONObject json) {
        ListResult result = new ListResult();
        // A null json or a missing data object throws inside this try. The exception is logged,
        // success is set to false and list is left unset.
        try {
            List<Article> list = new ArrayList<Article>();
            boolean success = json.getBooleanValue("success");
            result.success = success;
            if (success) {
                JSONObject jsondata = json.getJSONObject("data");

                //解析焦点图数组对象
                if (jsondata.containsKey("banner")) {
                    JSONObject jsonfocusImgs = jsondata.getJSONObject("banner");
                    Article article = new Article();
                    List<Article> bannerTags = new ArrayList<>();
                    // The weekly tag, when present, is type 1, carries only its id and always
                    // comes before the focus images.
                    if (jsonfocusImgs.containsKey("weekly")) {
                        Article weekly = new Article();
                        weekly.type = 1;
                        weekly.id = jsonfocusImgs.getString("weekly");
                        bannerTags.add(weekly);
                    }
                    //解析focusimgs数组对象
                    JSONArray jsonImg = jsonfocusImgs.getJSONArray("focusimgs");
                    //对焦点图数组中的多个对象遍历
                    if (jsonImg != null && jsonImg.size() > 0) {
                        int size1 = jsonImg.size();
                        int i1 = 0;
                        for (; i1 < size1; i1++) {
                            Article bannerTag = new Article();
                            bannerTag.type = 0;
                            JSONObject jsontemp = jsonImg.getJSONObject(i1);
                            bannerTag.id = jsontemp.getString("tid");
                            bannerTag.addTime = DateUtils.parseTime(jsontemp.getString("pub_time"));
                            bannerTag.url = jsontemp.getString("url");
                            bannerTag.title = jsontemp.getString("title");
                            bannerTag.imageUrl = jsontemp.getString("pic_name");
                            // The numeric type field is mapped to a channel name for the category.
                            bannerTag.category = Channel.getName(jsontemp.getIntValue("type"));
                            bannerTags.add(bannerTag);
                        }
                    }
                    article.type = 0;
                    article.tags = bannerTags;
                    list.add(article);
                }
                // A missing or empty merge array adds no rows, so the list may hold only the
                // banner row or be empty.
                JSONArray jsonArray = jsondata.getJSONArray("merge");
                if (jsonArray != null && jsonArray.size() > 0) {
                    int size2 = jsonArray.size();
                    for (int i2 = 0; i2 < size2; i2++) {
                        JSONObject jsontemp = jsonArray.getJSONObject(i2);
                        Article article = new Article();
                        article.id = jsontemp.getString("id");
                        article.addTime = DateUtils.parseTime(jsontemp.getString("pub_time"));
                        article.url = jsontemp.getString("url");
                        article.title = jsontemp.getString("title");
                        article.source = jsontemp.getString("source");
                        article.imageUrl = jsontemp.getString("pic_name");
                        // data_type serves as both the row type and, through Channel.getName, the
                        // category. For example, a data_type of 3 gives type 3 and whatever name
                        // Channel.getName returns for 3.
                        article.type = jsontemp.getIntValue("data_type");
                        article.category = Channel.getName(article.type);
                        list.add(article);
                    }
                }

                result.list = list;
            }
        } catch (Exception e) {
            Logger.printException(e);
            result.success = false;
        }
        return result;
    }

    @Override
    protected String requestUrl() {
        return ApiUrls.getListUrl();
    }
}
