/*
 * Paged list loader for the comments on one article. The constructor turns the msg_category
 * argument into a channel path and reads source_id, and putParams sends both. Every non-null reply
 * yields two leading rows, an article row carrying the source URL and a section title row,
 * followed by one row per comment. A null reply returns no list.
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
import com.qihoo360.bobao.model.Bookmark;
import com.qihoo360.bobao.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

public class CommentListLoader extends PagedListLoader {
    private String mCategory;
    private String sourceId;
    private Article source;

    public CommentListLoader(Context context, Bundle args, Article article) {
        super(context, args);
        // The category arrives as a channel name and is sent to the server as its path.
        mCategory = Channel.getPathByName(args.getString("msg_category"));
        sourceId = args.getString("source_id");
        source = article;
    }

    @Override
    public void putParams(ArrayMap params) {
        params.put("type", mCategory);
        params.put("source_id", sourceId);
    }

    @Override
    public ListResult parseResponse(JSONObject json) {
        //包装成result
        ListResult result = new ListResult();
        if (json == null) {
            return result;
        }
        List list = new ArrayList();
        // article header item
        Bookmark t = new Bookmark();
        // Type 1 marks the article header row; types 2 and 3 below mark the section title and
        // comment rows.
        t.type = 1;
        // A missing article gives an empty URL rather than null in the header row.
        t.url = (source != null) ? source.url : "";
        list.add(t);

        // comment section title item
        t = new Bookmark();
        t.type = 2;
        t.text = "最新评论";
        list.add(t);

        // When success is false the two header rows are still returned as the list.
        result.success = json.getBooleanValue("success");
        if (result.success) {
            try {
                JSONObject data = json.containsKey("data") ? json.getJSONObject("data") : null;
                if (data != null) {
                    JSONArray array = data.getJSONArray("list");
                    // No comments: the two header rows are returned with success true.
                    if (array == null || array.size() <= 0) {
                        result.list = list;
                        return result;
                    }

                    for (int i = 0; i < array.size(); i++) {
                        Bookmark item = new Bookmark();
                        UserProfile sender = new UserProfile();
                        JSONObject json1 = array.getJSONObject(i);
                        item.type = 3;
                        item.content = json1.getString("content");
                        item.createdAt = DateUtils.parseDate(json1.getString("add_time"));
                        sender.qid = json1.getString("qid");
                        // nick_name fills both username and nickname.
                        sender.username = json1.getString("nick_name");
                        sender.nickname = json1.getString("nick_name");
                        item.user = sender;
                        list.add(item);
                    }
                }
            } catch (Exception e) {
                // A parse failure marks the result failed but keeps the rows added so far, headers
                // included.
                result.success = false;
            }
        }


        result.list = list;
        return result;
    }

    @Override
    public String getUrl() {
        return "http://m.portal.example/appservice/getcomment";
    }
}
