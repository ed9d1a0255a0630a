/*
 * Saves keywords by sending the Bundle's string arguments through FormLoader to a fixed endpoint
 * and wrapping the response's "success" flag in a SaveResult.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;

import com.alibaba.fastjson.JSONObject;

public class KeywordSaveLoader extends FormLoader {

	public KeywordSaveLoader( Context context, Bundle args ) {
		super( context, args );
	}

	@Override
	public BaseResult parseResponse( JSONObject jo ) {
		return this.parseSave( jo );
	}

	public SaveResult parseSave( JSONObject jo ) {
		SaveResult result = new SaveResult();
		// A null response leaves success at the SaveResult default.
		if ( jo != null ) {
			result.success = ( jo.getBooleanValue( "success" ) );
		}
		return result;
	}

	@Override
	protected String getUrl() {
		return "http://m.newsportal.example/appservice/keywordssave";
	}

}
