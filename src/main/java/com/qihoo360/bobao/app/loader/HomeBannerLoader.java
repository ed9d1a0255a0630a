/*
 * Parses the home feed reply into a ListResult whose first row, when a banner is present, is a
 * carousel header and whose later rows are feed items. The banner header is an Info of view type 0
 * that holds its slides in tags. Feed rows take their view type from data_type and their channel
 * name from Channel.getName on that number. Unlike the CTF and news loaders, it records
 * result.success from the reply, and it fetches from ApiEndpoints.getListEndpoint().
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.ApiEndpoints;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.model.Info;
import com.qihoo360.bobao.util.Logger;
import com.qihoo360.bobao.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class HomeBannerLoader extends PageLoader {
    static final boolean DEBUG = true;

    public HomeBannerLoader(Context context, Bundle args) {
        super(context, args);
    }

    @Override
    public ListResult parseData(JSONObject response) {
        ListResult result = new ListResult();
        try {
            List<Info> list = new ArrayList<Info>();
            result.success = response.getBooleanValue("success");
            if (result.success) {
                JSONObject data = response.getJSONObject("data");
                // Without a banner object no header row is added, and the list starts with the
                // feed items.
                if (data.containsKey("banner")) {
                    JSONObject banner = data.getJSONObject("banner");
                    Info header = new Info();
                    List<Info> subList = new ArrayList<Info>();
                    // Because DEBUG is true, a weekly slide of view type 1 that holds only the
                    // weekly id goes first, ahead of the focus images.
                    if (DEBUG)
                        if (banner.containsKey("weekly")) {
                            Info weekly = new Info();
                            weekly.viewType = 1;
                            weekly.id = banner.getString("weekly");
                            subList.add(weekly);
                        }
                    // A missing or empty focusimgs array leaves only the weekly slide, or none,
                    // but the header row is still added below.
                    JSONArray subItems = banner.getJSONArray("focusimgs");
                    if (subItems != null && subItems.size() > 0) {
                        for (int j = 0; j < subItems.size(); j++) {
                            Info subItem = new Info();
                            subItem.viewType = 0;
                            JSONObject obj = subItems.getJSONObject(j);
                            subItem.id = obj.getString("id");
                            subItem.createTime = TimeUtils.parseDateTime(obj
                                    .getString("pub_time"));
                            subItem.url = obj.getString("url");
                            subItem.title = obj.getString("title");
                            subItem.imageUrl = obj.getString("pic_name");
                            subItem.category = Channel.INFO.name();
                            subList.add(subItem);
                        }
                    }
                    // The header is added even when its tags list is empty.
                    header.viewType = 0;
                    header.tags = subList;
                    list.add(header);
                }
                // A missing merge array adds no items, but list is still set, and it may then be
                // empty or hold only the header.
                JSONArray items = data.getJSONArray("merge");
                if (items != null && items.size() > 0) {
                    for (int i = 0; i < items.size(); i++) {
                        JSONObject object = items.getJSONObject(i);
                        Info item = new Info();
                        item.id = object.getString("id");
                        item.createTime = TimeUtils.parseDateTime(object
                                .getString("pub_time"));
                        item.url = object.getString("url");
                        item.title = object.getString("title");
                        item.source = object.getString("source");
                        item.imageUrl = object.getString("pic_name");
                        // data_type drives both the view type and the channel; for example, an
                        // item with data_type 2 gets viewType 2 and category Channel.getName(2).
                        item.viewType = object.getIntValue("data_type");
                        item.category = Channel.getName(item.viewType);
                        list.add(item);
                    }
                }
                result.list = list;
            }
        } catch (Exception e) {
            // If parsing throws after success was read, the result reports failure and list is
            // left null.
            result.success = false;
            Logger.printException(e);
        }
        return result;
    }

    @Override
    protected String getUrl() {
        return ApiEndpoints.getListEndpoint();
    }
}
