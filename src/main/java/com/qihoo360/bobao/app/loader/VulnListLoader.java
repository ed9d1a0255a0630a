/*
 * Loads the vulnerability list one page at a time through PagedJsonLoader. parseJson turns each
 * entry of data.vuls into an Article with a level from PriorityLevel.getIntValue, a detail URL
 * built from its id and the BUG channel name as its category. buildResult then adds the paging
 * state.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.Channel;
import com.qihoo360.bobao.content.PriorityLevel;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.util.DateUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 加载漏洞列表的异步类
 * 
 */
public class VulnListLoader extends PagedJsonLoader {
	static final boolean DEBUG = false;

	public VulnListLoader(Context context, Bundle args) {
		super(context, args);
	}

	@Override
	public ListResult parseJson(JSONObject json) {
		ListResult listResult = new ListResult();
		try {
			List<Article> list = new ArrayList<Article>();
			// A null reply throws here, and the catch marks the result failed.
			boolean result = json.getBooleanValue("success");
			listResult.success = result;

			if (result) {
				JSONObject jsonResult = json.getJSONObject("data");
				JSONArray jsonArray = jsonResult.getJSONArray("vuls");

				// A missing or empty vuls array leaves list null. BaseLoader.onStartLoading checks
				// only success, so such a result is still reused from the cache.
				if (jsonArray != null && jsonArray.size() > 0) {
					int size = jsonArray.size();
					for (int i = 0; i < size; i++) {
						JSONObject tempJson = jsonArray.getJSONObject(i);

						Article article = new Article();
						article.id = tempJson.getString("id");
						article.addTime = DateUtils.parseTime(tempJson
								.getString("add_time"));

						article.title = tempJson.getString("title");
						article.level = PriorityLevel.getIntValue(tempJson
								.getString("level"));

						String source = tempJson.getString("source");
						article.source = source;
						// This uses the same pattern as AlarmLoader, so id "7" gives
						// .../vul/appdetail/7.html.
						String url = String.format("http://m.securitynews.example/%1$s/appdetail/%2$s.html",
								"vul", article.id);
						article.url = url;

						article.category = Channel.BUG.name();
						list.add(article);
					}

					listResult.list = list;
				}

			}
		} catch (Exception e) {
			listResult.success = false;
		}

		return listResult;
	}

	@Override
	public String requestUrl() {
		return "http://m.securitynews.example/appservice/getlist";
	}
}
