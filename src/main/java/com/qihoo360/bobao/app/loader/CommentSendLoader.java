/*
 * Posts a comment in the background: sendComment copies strings from the Bundle under the server's
 * parameter names, sends them to a fixed endpoint and yields the response's "success" flag as a
 * Boolean.
 */
package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.HttpClient;
import com.qihoo360.bobao.content.Channel;

public class CommentSendLoader extends AsyncTaskLoader {

	private Bundle mArgs;

	public CommentSendLoader( Context context, Bundle args ) {
		super( context );
		mArgs = args;
	}

	/**
	 * The Bundle from the constructor must be non-null. msg_category is turned into a path by
	 * Channel.getPathByName before being sent as "type". A missing response gives false.
	 */
	public Boolean sendComment() {
		ArrayMap<String, String> params = new ArrayMap<String, String>();
		params.put( "content", mArgs.getString( "comment_content" ) );
		params.put( "qid", mArgs.getString( "qid" ) );
		params.put( "nick_name", mArgs.getString( "nickname" ) );
		params.put( "source_id", mArgs.getString( "msg_id" ) );
		params.put( "type", Channel.getPathByName( mArgs.getString( "msg_category" ) ) );
		params.put( "target_id", mArgs.getString( "target_id" ) );

		JSONObject obj = HttpClient.getInstance( getContext() ).request( "http://m.newsportal.example/appservice/sendcomment", params );
		if ( obj == null ) {
			return false;
		}
		return obj.getBooleanValue( "success" );
	}

	@Override
	public Object loadInBackground() {
		return sendComment();
	}
}
