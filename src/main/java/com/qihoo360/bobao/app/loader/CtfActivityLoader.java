/*
 * Loads the CTF activity list from the app list service and turns each entry of data.ctfs into an
 * Info row of view type 1 in the ACTIVITY channel. The constructor keeps data_type from the
 * Bundle, addParams sends it along with type=ctf, and parseResult builds the ListResult from the
 * JSON reply.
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

public class CtfActivityLoader extends AbstractPagedLoader {
	static final boolean DEBUG = true;
	private String dataType;

	public CtfActivityLoader(Context context, Bundle args) {
		super(context, args);
		// Read once at construction; addParams passes the stored value on as is, null included
		// when the key is absent.
		dataType  = args.getString("data_type");
	}

	@Override
	public ListResult parseResult(JSONObject response) {
		ListResult result=new ListResult();
		Info item = null;
		if (response != null) {
			List<Info> list = new ArrayList<Info>();
			if (response.getBooleanValue("success")) {
				JSONObject data = response.getJSONObject("data");
				if (data.containsKey("ctfs")) {
					JSONArray ctfs = data.getJSONArray("ctfs");
					if (ctfs.size() > 0) {
						for (int i = 0; i < ctfs.size(); i++) {
							JSONObject object = ctfs.getJSONObject(i);
							item = new Info();
							item.id = object.getString("id");
							// createTime and startTime both come from start_time, so the two
							// always match.
							item.createTime = TimeUtils.parseDateTime(object
									.getString("start_time"));
							item.startTime = TimeUtils.parseDateTime(object
									.getString("start_time"));
							item.endTime = TimeUtils.parseDateTime(object
									.getString("end_time"));
							// Detail URL built from the template with the ctf segment and the id;
							// for example, id 42 gives a path ending ctf/appdetail/42.html.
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

				// Set only when success is true; a null response or a false success flag returns
				// the result with list left unset.
				result.list = list;
			}
		}
		return result;
	}

	@Override
	public void addParams(ArrayMap params) {
		params.put("type", "ctf");
		params.put("data_type", dataType);
	}

	@Override
	public String getUrl() {
		return "http://m.secnews.example/appservice/getlist";
	}
}
