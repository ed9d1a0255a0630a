/*
 * Fetches new push messages and turns each into a NotificationInfo whose contentIntent opens the
 * article in NewsDetail2Activity. parsePushMessages reads data.list, builds an Article from each
 * message's URL and wraps it in a PendingIntent with a parent back stack. It then saves the
 * response's push_id through AppHelper once the list has been read. The returned PagedList carries
 * the messages in items.
 */
package com.qihoo360.bobao.app.loader;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.app.TaskStackBuilder;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.activity.MainActivity;
import com.qihoo360.bobao.app.activity.NewsDetail2Activity;
import com.qihoo360.bobao.helper.AppHelper;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.model.NotificationInfo;
import com.qihoo360.bobao.model.PagedList;

import java.util.ArrayList;
import java.util.List;

/**
 * Retrieves the new push message API.
 *
 */
public class PushMessageLoader extends BaseLoader {

    private static final boolean DEBUG = false;

    public PushMessageLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public LoaderResult parseResult(JSONObject json) {
        return parsePushMessages(json);
    }

    @Override
    protected String requestUrl() {
        return "http://m.portal.example/appservice/pullnewmsg";
    }

    public PagedList parsePushMessages(JSONObject json) {
        PagedList result = new PagedList();
        if (json != null) {
            result.success = json.getBooleanValue("success");
            if (result.success) {
                try {
                    JSONObject dataJson = json.getJSONObject("data");
                    if (dataJson != null) {
                        // Read before the list so that it can be saved whether or not the list
                        // holds any messages.
                        String pushId = dataJson.getString("push_id");

                        JSONArray dataArray = dataJson.getJSONArray("list");
                        if (dataArray != null && dataArray.size() > 0) {
                            int len = dataArray.size();
                            List<NotificationInfo> infos = new ArrayList<>();
                            for (int i = 0; i < len; i++) {
                                JSONObject infoJson = dataArray.getJSONObject(i);
                                // Null entries are skipped without failing the whole response.
                                if (infoJson != null) {
                                    NotificationInfo info = new NotificationInfo();
                                    // This id becomes the PendingIntent request code below; a
                                    // missing id reads as 0.
                                    info.id = infoJson.getIntValue("id");
                                    info.ticker = infoJson.getString("ticker");
                                    info.title = infoJson.getString("title");
                                    info.intro = infoJson.getString("text");
                                    String url = infoJson.getString("url");

                                    // FLAG_ACTIVITY_NEW_TASK lets the intent be started from
                                    // outside an activity, as happens when a notification is
                                    // tapped.
                                    Intent contentIntent = new Intent(getContext(), NewsDetail2Activity.class);
                                    contentIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    Article article = new Article();
                                    // The article id and category are both derived from the
                                    // message URL by Channel, not sent as separate fields.
                                    article.id = Channel.extractPageName(url);
                                    article.title = info.title;
                                    article.intro = info.intro;
                                    article.url = url;
                                    article.category = Channel.getNameByUrl(url);

                                    contentIntent.putExtra("info", article);

                                    // A custom zoom-in and fade-out transition, passed as options
                                    // to the pending intent.
                                    Bundle zoomInAnim = ActivityOptionsCompat.makeCustomAnimation(getContext(),
                                            R.anim.zoom_in, R.anim.alpha_out).toBundle();

                                    Intent backIntent = new Intent(getContext(), MainActivity.class);
                                    backIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    // FLAG_UPDATE_CURRENT replaces the extras of an existing
                                    // pending intent with the same request code, so a repeated id
                                    // points at the newest article.
                                    info.contentIntent = TaskStackBuilder.create(getContext())
                                            .addParentStack(NewsDetail2Activity.class)
                                            .addNextIntent(contentIntent)
                                            // one request code a message, so that each opens its own article
                                            .getPendingIntent(info.id,
                                                    PendingIntent.FLAG_UPDATE_CURRENT, zoomInAnim);
                                    infos.add(info);
                                }
                            }
                            result.items = infos;
                        } else {
                            // An empty or absent list marks the result as failed, yet the push id
                            // is still saved below.
                            result.success = false;
                        }
                        // Reached only after the list has been parsed without an exception; if
                        // parsing throws, the push id is not saved.
                        AppHelper.savePushId(getContext(), pushId);
                    } else {
                        // A successful response without data fails the result and saves no push
                        // id.
                        result.success = false;
                    }
                } catch (Exception e) {
                    // parsing failed, report no result
                    result.success = false;
                }
            }
        }
        return result;
    }
}
