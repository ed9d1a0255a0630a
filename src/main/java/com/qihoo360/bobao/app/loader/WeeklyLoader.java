/*
 * Loads one weekly report by id into a TopicGroup. loadWeekly posts the id and, on success, fills
 * the title and six article lists from named arrays in data, each parsed by Article.parseList with
 * a category string. The arrays go into fields with different names, for example "courses" into
 * weeklies and "vuls" into comments.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.HttpClient;
import com.qihoo360.bobao.model.Article;
import com.qihoo360.bobao.model.TopicGroup;

public final class WeeklyLoader extends AsyncTaskLoader {
	private String mId;
	static final boolean DEBUG = false;
	
	public WeeklyLoader(Context context, String id) {
		super(context);
		this.mId = id;
	}
	
	public TopicGroup loadWeekly() {
		ArrayMap params = new ArrayMap();

		// String concatenation turns a null id into the text "null".
		params.put("id", "" + mId);

		HttpClient client = HttpClient.getInstance(getContext());
        
		JSONObject json = client.request("http://m.securitynews.example/appservice/weekly", params);
		// There are three outcomes: a null reply returns this empty TopicGroup, success false
		// returns null, and success true returns it filled.
		TopicGroup topicGroup = new TopicGroup();

		if(json != null) {
		    boolean result = json.getBooleanValue("success");

		    if (result) {
		        // There is no catch here, so a reply without a data object throws out of
		        // loadInBackground.
		        JSONObject jsonResult = json.getJSONObject("data");
		        topicGroup.title = jsonResult
		                .getString("report_title");
		        topicGroup.articles = Article.parseList(
		                jsonResult.getJSONArray("learnings"),
		                "learning");
		        topicGroup.weeklies = Article.parseList(
		                jsonResult.getJSONArray("courses"),
		                "course");
		        topicGroup.favorites = Article.parseList(
		                jsonResult.getJSONArray("ctf"),
		                "ctf");
		        topicGroup.comments = Article.parseList(
		                jsonResult.getJSONArray("vuls"),
		                "vul");
		        topicGroup.users = Article.parseList(
		                jsonResult.getJSONArray("activities"),
		                "activity");
		        topicGroup.tags = Article.parseList(
		                jsonResult.getJSONArray("news_list"),
		                "news");
		    }
		    else {
		    	topicGroup = null;
		    }
		}

		return topicGroup;
	}

	@Override
	public Object loadInBackground() {
		return loadWeekly();
	}
}
