/*
 * Turns one page of article comments from the response into Comment objects for a paged list.
 * parseJson reads success, then data.list, and builds one Comment per entry with its sender and,
 * for replies, the user being replied to. requestUrl names the endpoint the list comes from.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.util.DateUtils;
import com.qihoo360.bobao.model.Comment;
import com.qihoo360.bobao.model.UserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * Retrieves the comment list per article API.
 */
public class CommentListLoader2 extends PagedJsonLoader {
    public CommentListLoader2(Context context, Bundle args) {
        super(context, args);
    }

    /**
     * Parses the response json object into paged list.
     *
     * @param json response json object
     * @return paged list of comments
     */
    @Override
    public ListResult parseJson(JSONObject json) {
        ListResult result = new ListResult();
        if (json != null) {
            try {
                result.success = json.getBooleanValue("success");
                // Both a true success and a data key are required; otherwise the result keeps list
                // unset.
                if (result.success && json.containsKey("data")) {
                    JSONObject dataJson = json.getJSONObject("data");
                    if (dataJson != null) {
                        JSONArray dataArray = dataJson.getJSONArray("list");
                        // An empty or absent list leaves result.list unset rather than set to an
                        // empty list.
                        if (dataArray != null && dataArray.size() > 0) {
                            List<Comment> comments = new ArrayList<>();
                            for (int i = 0; i < dataArray.size(); i++) {
                                Comment comment = new Comment();
                                UserProfile sender = new UserProfile();

                                JSONObject obj = dataArray.getJSONObject(i);
                                // Every comment parsed here gets the fixed type 2.
                                comment.setType(2);
                                comment.setId(obj.getLongValue("id"));
                                comment.setContent(obj.getString("content"));
                                comment.setTimestamp(DateUtils.parseTime(obj.getString("add_time")));

                                sender.qid = obj.getString("qid");
                                sender.nickname = obj.getString("nick_name");
                                comment.setSender(sender);

                                // A receiver is attached only to replies. target_id must be
                                // non-zero (a missing key reads as 0) and a parent key must be
                                // present, so a top-level comment is left with no receiver set.
                                if (obj.getLongValue("target_id") != 0 && obj.containsKey("parent")) {
                                    UserProfile receiver = new UserProfile();
                                    JSONObject parent = obj.getJSONObject("parent");
                                    receiver.qid = parent.getString("qid");
                                    receiver.nickname = parent.getString("nick_name");
                                    comment.setReceiver(receiver);
                                }

                                comments.add(comment);
                            }
                            result.list = comments;
                        }
                    }
                }
            } catch (Exception e) {
                // An exception in any one entry, such as a parent key holding null, fails the
                // whole page. success turns false, and list stays unset because it is assigned
                // only after the loop finishes.
                result.success = false;
            }
        }
        return result;
    }

    @Override
    protected String requestUrl() {
        return "http://m.portal.example/appservice/getcomment";
    }
}
