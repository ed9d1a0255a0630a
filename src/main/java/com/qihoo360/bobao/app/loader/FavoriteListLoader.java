/*
 * Loads a user's favorites for one category, with both the category name and the qid taken from
 * the loader arguments. The category sets the request type through Channel.getPathByName and picks
 * the response array through Channel.getPluralByName. Article.parseList then turns that array into
 * the list.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.model.Article;

/**
 * Retrieves the user's favorite list of a category.
 */
public class FavoriteListLoader extends PagedListLoader {

    private String mCategory;
    private String mQid;
    protected ListResult listResult;


    public FavoriteListLoader(Context context, Bundle args) {
        super(context, args);
        // args must be non-null; category and qid are read once here and reused for every page.
        mCategory = args.getString("category");
        mQid = args.getString("qid");
    }

    @Override
    public void putParams(ArrayMap<String, String> params) {
        params.put("type", Channel.getPathByName(mCategory));
        params.put("qid", mQid);
    }

    @Override
    public ListResult parseResponse(JSONObject json) {
        ListResult result = new ListResult();
        if (json != null) {
            result.success = json.getBooleanValue("success");
            if (result.success) {
                // Only a successful response is parsed. A missing data object or array throws here
                // and is reported as success false with code -200.
                try {
                    JSONObject dataJson = json.getJSONObject("data");
                    JSONArray dataArray = dataJson.getJSONArray(Channel.getPluralByName(mCategory));
                    result.list = Article.parseList(dataArray, Channel.getPathByName(mCategory));

                } catch (Exception e) {
                    // unparsable data counts as a failed load
                    result.success = false;
                    result.code = -200;
                }
            }
        }
        return result;
    }

    @Override
    public String getUrl() {
        return "http://m.portal.example/appservice/favoritelist";
    }
}
