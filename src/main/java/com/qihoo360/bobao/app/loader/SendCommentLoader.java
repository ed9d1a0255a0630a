/*
 * Posts one comment. sendComment maps argument Bundle entries to the server's parameter names and
 * converts the category name to a path with Channel.getPathByName. It returns true only when a
 * reply arrives with success true, and loadInBackground delivers that Boolean as the loader's
 * result.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.content.HttpClient;

public class SendCommentLoader extends AsyncTaskLoader {
    private Bundle mArgs;

    public SendCommentLoader(Context context, Bundle args) {
        super(context);

        mArgs = args;
    }

    public Boolean sendComment() {
        ArrayMap params = new ArrayMap();
        // Bundle keys differ from the server names: "comment_content" is sent as "content",
        // "msg_id" as "source_id" and "to_user_qid" as "to".
        params.put("content",
                mArgs.getString("comment_content"));
        params.put("qid", mArgs.getString("qid"));
        params.put("nick_name", mArgs.getString("nickname"));
        params.put("source_id", mArgs.getString("msg_id"));
        params.put("type",
                Channel.getPathByName((mArgs.getString("msg_category"))));
        params.put("target_id", mArgs.getString("target_id"));
        params.put("to", mArgs.getString("to_user_qid"));
        params.put("detail_title", mArgs.getString("detail_title"));

        HttpClient http = HttpClient.getInstance(getContext());
        JSONObject json = http.request("http://m.securitynews.example/appservice/sendcomment", params);

        // A null reply counts as a failure.
        return json != null && json.getBooleanValue("success");
    }

    @Override
    public Object loadInBackground() {
        return sendComment();
    }
}
