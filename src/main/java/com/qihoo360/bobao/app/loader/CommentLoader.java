/*
 * Paged JSON loader for the user's comment messages. It takes its URL from ApiUrls and turns each
 * entry of data.list into a Message2. Each message carries the sender's nickname and id, plus a
 * linked Article whose category is mapped back from the source_type path. Any exception while
 * parsing, including one caused by a null reply, yields success false with no list.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.ApiUrls;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.model.Message2;
import com.qihoo360.bobao.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class CommentLoader extends PagedJsonLoader {

    public CommentLoader(Context context, Bundle arguments) {
        super(context, arguments);
    }

    @Override
    protected String requestUrl() {
        return ApiUrls.getUserMessageUrl();
    }

    @Override
    public ListResult parseJson(JSONObject json) {
        ListResult result = new ListResult();
        try {
            result.success = json.getBooleanValue("success");
            if (result.success) {
                // The list is set whenever success is true, so an empty or missing array yields an
                // empty list rather than null.
                List<Message2> list = new ArrayList();
                JSONObject data = json.getJSONObject("data");
                JSONArray array = data.getJSONArray("list");
                if (array != null && array.size() > 0) {
                    for (int i = 0, len = array.size(); i < len; i++) {
                        Message2 message = new Message2();
                        JSONObject item = array.getJSONObject(i);
                        message.id = item.getLongValue("comment_id");
                        // create_time is kept as the raw long value; it is not parsed.
                        message.createdAt = item.getLongValue("create_time");
                        message.content = item.getString("content");
                        // Every message built here gets type 1.
                        message.type = 1;

                        UserProfile sender = new UserProfile();
                        sender.nickname = item.getString("from_nick");
                        sender.id = array.getJSONObject(i).getString("from_id");
                        message.sender = sender;

                        Article article = new Article();
                        article.title = item.getString("title");
                        article.id = item.getString("source_id");
                        // source_type holds a channel path; getNameByPath turns it back into the
                        // channel name stored as the category.
                        article.category = Channel.getNameByPath(array.getJSONObject(i).getString("source_type"));
                        article.url = item.getString("url");
                        message.article = article;
                        list.add(message);
                    }
                }
                result.list = list;
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.success = false;
        }
        return result;
    }

}
