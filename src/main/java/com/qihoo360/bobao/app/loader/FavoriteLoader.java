/*
 * Background loader that gets, adds or removes a favorite for one news item and reports whether it
 * is a favorite afterwards. fetch builds the request from the argument bundle (category path,
 * operation, qid and news_id) and sends it through HttpClient. It then reads is_fav from data,
 * keyed first by the category path and then by the news id.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.content.HttpClient;

public class FavoriteLoader extends AsyncTaskLoader {
    public static final int OP_GET = 1;
    public static final int OP_ADD = 2;
    public static final int OP_REMOVE = 3;
    static final boolean DEBUG = false;
    private Bundle mArgs;

    public FavoriteLoader(Context context, Bundle args) {
        super(context);
        mArgs = args;
    }

    public FavoriteResult fetch() {
        FavoriteResult result = new FavoriteResult();

        ArrayMap<String, String> params = new ArrayMap<>();
        params.put("type", Channel.getPathByName(mArgs.getString("category")));
        // Any op other than OP_GET or OP_ADD is sent as del, including a missing op, which getInt
        // reads as 0.
        params.put("op",
                mArgs.getInt("op") == OP_GET ? "get" :
                        mArgs.getInt("op") == OP_ADD ? "add" : "del");
        params.put("qid", mArgs.getString("qid"));
        params.put("id", mArgs.getString("news_id"));

        HttpClient client = HttpClient.getInstance(getContext());
        String url = "http://m.portal.example/appservice/favorite";
        JSONObject json = client.request(url, params);

        // A null reply leaves the result at its defaults, op included.
        if (json != null) {
            result.success = json.getBooleanValue("success");
            result.op = mArgs.getInt("op");
            try {
                JSONObject data = json.getJSONObject("data");
                // The reply nests the flag under the category path and then the news id, so both
                // keys must match what was sent.
                data = data.getJSONObject(Channel.getPathByName(mArgs.getString("category")));
                JSONObject object = data.getJSONObject(mArgs.getString("news_id"));
                result.isFavorite = object.getBooleanValue("is_fav");
            } catch (Exception e) {
                result.success = false;
            }
        }
        return result;
    }

    @Override
    public Object loadInBackground() {
        return fetch();
    }
}
