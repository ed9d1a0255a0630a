/*
 * Fetches one weekly report by id in the background. fetchWeeklyNews fills a WeeklyNews with the
 * report title and six lists, each built by Info.listFromJson from one JSON array of "data" and a
 * type label.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.HttpClient;
import com.qihoo360.bobao.model.Info;
import com.qihoo360.bobao.model.WeeklyNews;

public final class WeeklyNewsLoader2 extends AsyncTaskLoader {

  static final boolean DEBUG = true;

  private String mId;

  public WeeklyNewsLoader2( Context context, String id ) {
    super( context );
    mId = id;
  }

  public WeeklyNews fetchWeeklyNews() {

    ArrayMap<String, String> params = new ArrayMap<String, String>();
    // A null id is sent as the string "null" because of the string concatenation.
    params.put( "id", "" + mId );
    JSONObject obj = HttpClient.getInstance( getContext() ).request( "http://m.newsportal.example/appservice/weekly", params );

    // With no response, an empty WeeklyNews is returned; a response whose "success" is false
    // returns null instead, so callers can tell the two cases apart.
    WeeklyNews result = new WeeklyNews();
    if ( obj != null ) {
      boolean success = obj.getBooleanValue( "success" );
      if ( success ) {
        JSONObject data = obj.getJSONObject( "data" );
        result.title = data.getString( "report_title" );
        // Each line pairs one array of "data" with the label passed to Info.listFromJson and
        // stores the list in the field named on the left.
        result.newsList = Info.listFromJson( data.getJSONArray( "learnings" ), "learning" );
        result.vulList = Info.listFromJson( data.getJSONArray( "courses" ), "course" );
        result.knowledgeList = Info.listFromJson( data.getJSONArray( "ctf" ), "ctf" );
        result.activityList = Info.listFromJson( data.getJSONArray( "vuls" ), "vul" );
        result.ctfList = Info.listFromJson( data.getJSONArray( "activities" ), "activity" );
        result.enterpriseList = Info.listFromJson( data.getJSONArray( "news_list" ), "news" );
      } else {
        result = null;
      }
    }
    return result;
  }

  @Override
  public Object loadInBackground() {
    return fetchWeeklyNews();
  }
}
