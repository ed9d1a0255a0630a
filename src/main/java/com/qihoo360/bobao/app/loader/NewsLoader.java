/*
 * Loads news items from the list service: each entry of data.new_news becomes an Info of view type
 * 2 in the INFO channel, with a detail URL built from its id. A false success flag returns a
 * ListResult with list unset.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.model.Info;
import com.qihoo360.bobao.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class NewsLoader extends AbstractPagedLoader {
	static final boolean DEBUG = false;

	public NewsLoader(Context context, Bundle args) {
		super(context, args);
	}

	@Override
	public ListResult parseResult(JSONObject response) {
		ListResult result = new ListResult();
		try {
			List<Info> list = new ArrayList<Info>();
			Info item = null;
			// A null response throws here and ends in the catch, giving code -200.
			if (response.getBooleanValue("success")) {
				JSONObject data = response.getJSONObject("data");
				JSONArray subItems = data.getJSONArray("new_news");
				// A missing or empty new_news array still sets list, to an empty list.
				if (subItems != null && subItems.size() > 0) {
					for (int j = 0; j < subItems.size(); j++) {
						JSONObject object = subItems.getJSONObject(j);
						item = new Info();
						item.id = object.getString("id");
						item.createTime = TimeUtils.parseDateTime(object
								.getString("pub_time"));
						// For id 7 the template yields a path ending news/appdetail/7.html.
						item.url = String.format("http://m.secnews.example/%1$s/appdetail/%2$s.html",
								"news", item.id);
						item.title = object.getString("title");
						item.source = object.getString("source");
						item.imageUrl = object.getString("pic_name");
						item.category = Channel.INFO.name();
						item.viewType = 2;
						list.add(item);
					}
				}
				result.list = list;
			}

		} catch (Exception e) {
			// unparsable data counts as a failed load
			result.code = -200;
		}

		return result;
	}

	@Override
	public void addParams(ArrayMap params) {
		params.put("type", "news");
	}

	@Override
	public String getUrl() {
		return "http://m.secnews.example/appservice/getlist";
	}
}
