/*
 * Fetches the user's alarm list one page at a time. The inherited PagedListLoader.loadData calls
 * putParams to add the qid and type arguments, adds the page fields, posts to the URL from getUrl,
 * and passes the JSON reply to parseResponse. parseResponse turns each entry of data.list into an
 * Article. Each Article gets a numeric level, a detail URL built from its id and the BUG channel
 * name as its category.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

public class AlarmLoader extends PagedListLoader {
	static final boolean DEBUG = false;

	public AlarmLoader(Context context, Bundle args) {
		super(context, args);
	}

	/**
	 * Maps level words to numbers: "higher" gives 3, "middle" 2, "lower" 1 and "unknown" 0. Any
	 * other text gives -1, and so does null, because equals is called on the literal.
	 */
	int parseLevel(String level) {
		if("higher".equals(level))
			return 3;
		else if("middle".equals(level))
			return 2;
		else if("lower".equals(level))
			return 1;
		else if("unknown".equals(level))
			return 0;

		return -1;
	}

	@Override
	public void putParams(ArrayMap params) {
		// The parent's putParams is empty, so the map holds only these two entries until loadData
		// adds the page fields after this returns.
		super.putParams(params);

		// getArgs returns an empty Bundle when the loader got no args, so a missing qid or type is
		// stored as a null value instead of throwing.
		params.put("qid", getArgs().getString("qid"));
		params.put("type", getArgs().getString("type"));
	}

	@Override
	public ListResult parseResponse(JSONObject json) {
		ListResult listResult = new ListResult();

		if (json != null) {
			List<Article> list = new ArrayList<Article>();
			// getBooleanValue gives false when "success" is absent, so such a reply is treated as
			// a failure.
			boolean result = json.getBooleanValue("success");
			listResult.success = result;

			if (result) {
				// Any exception while reading the reply, such as a missing data object, marks the
				// result failed and leaves list null.
				try {
					JSONObject jsonResult = json.getJSONObject("data");
					JSONArray jsonArray = jsonResult.getJSONArray("list");

					// A missing or empty list leaves listResult.list null, which makes
					// PagedListLoader.onStartLoading reload instead of reusing the cached result.
					if (jsonArray != null && jsonArray.size() > 0) {
						int size = jsonArray.size();
						for (int i = 0; i < size; i++) {
							JSONObject tempJson = jsonArray.getJSONObject(i);

							Article article = new Article();
							article.id = tempJson.getString("id");
							article.addTime = DateUtils.parseTime(tempJson
									.getString("add_time"));

							article.title = tempJson.getString("title");
							article.level = parseLevel(tempJson
									.getString("level"));

							String source = tempJson.getString("source");
							article.source = source;
							// The id fills the second slot, so id "42" gives
							// .../vul/appdetail/42.html.
							String url = String.format(
									"http://m.securitynews.example/%1$s/appdetail/%2$s.html", "vul",
									article.id);
							article.url = url;

							article.category = Channel.BUG.name();
							list.add(article);
						}

						listResult.list = list;
					}
				} catch (Exception e) {
					listResult.success = false;
				}
			}
		}

		return listResult;
	}

	@Override
	public String getUrl() {
		return "http://m.securitynews.example/appservice/myalarm";
	}
}
