/*
 * Loads the CTF page from the list service, flattening upcoming activities from data.ctfs and
 * walkthrough articles from data.strategy_list into one list of Info rows. Section headers have
 * view type 0, activities 1 and articles 2, so an adapter can tell rows apart by viewType. Whether
 * the headers appear depends on hasNext() from the base loader. addParams sends type=ctf.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.model.Info;
import com.qihoo360.bobao.util.Logger;
import com.qihoo360.bobao.util.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class CtfLoader extends AbstractPagedLoader {
	static final boolean DEBUG = true;
	public CtfLoader(Context context, Bundle args) {
		super(context, args);
	}

	@Override
	public ListResult parseResult(JSONObject response) {
		ListResult result = new ListResult();
		try {
			List<Info> list = new ArrayList<Info>();
			if (response.getBooleanValue("success")) {
				JSONObject data = response.getJSONObject("data");
				if (data.containsKey("ctfs")) {
					JSONArray ctfs = data.getJSONArray("ctfs");
					// Activities and their header are added only when hasNext() returns false;
					// otherwise the whole ctfs array is skipped, not just its header.
					if (ctfs.size() > 0 && !hasNext()) {
						Info header = new Info();
						header.viewType = 0;
						header.title = "CTF活动预告";
						list.add(header);
						for (int i = 0; i < ctfs.size(); i++) {
							JSONObject object = ctfs.getJSONObject(i);
							Info item = new Info();
							item.id = object.getString("id");
							item.createTime = TimeUtils.parseDateTime(object
									.getString("start_time"));
							item.startTime = TimeUtils.parseDateTime(object
									.getString("start_time"));
							item.endTime = TimeUtils.parseDateTime(object
									.getString("end_time"));
							item.url = String.format("http://m.secnews.example/%1$s/appdetail/%2$s.html",
									"ctf", item.id);
							item.title = object.getString("title");
							item.source = object.getString("source");
							item.imageUrl = object.getString("pic_name");
							item.category =Channel.ACTIVITY.name();
							item.viewType = 1;
							list.add(item);
						}
					}
				}

				if (data.containsKey("strategy_list")) {
					JSONArray strategies = data.getJSONArray("strategy_list");
					if (strategies.size() > 0) {
						// Unlike activities, articles are always added when present, and only
						// their header depends on hasNext(); for example, with hasNext() true the
						// list holds just the view type 2 article rows.
						if (!hasNext()) {
							Info header = new Info();
							header.viewType = 0;
							header.title = "CTF通关攻略";
							list.add(header);
						}
						for (int i = 0; i < strategies.size(); i++) {
							JSONObject object = strategies.getJSONObject(i);
							Info item = new Info();
							item.id = object.getString("id");
							// Articles carry only createTime, taken from pub_time, and startTime
							// and endTime stay unset.
							item.createTime = TimeUtils.parseDateTime(object
									.getString("pub_time"));
							// Articles use the appctf path segment, while activities use ctf.
							item.url = String.format("http://m.secnews.example/%1$s/appdetail/%2$s.html",
									"appctf", item.id);
							item.title = object.getString("title");
							item.source = object.getString("source");
							item.imageUrl = object.getString("pic_name");
							item.category =Channel.CTF.name();
							item.viewType = 2;
							list.add(item);
						}
					}
				}
				// A null response throws before this point and ends in the catch below.
				result.list = list;
			}

		} catch (Exception e) {
			// Parse errors are logged and count as a failed load. The result is returned with list
			// unset instead of throwing.
			Logger.printException(e);
			result.code = -200;
		}

		return result;
	}

	@Override
	public void addParams(ArrayMap params) {
		params.put("type", "ctf");
	}

	@Override
	public String getUrl() {
		return "http://m.secnews.example/appservice/getlist";
	}
}
