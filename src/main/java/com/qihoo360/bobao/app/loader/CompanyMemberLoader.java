package com.qihoo360.bobao.app.loader;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.util.ArrayMap;

import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.content.HttpClient;
import com.qihoo360.bobao.model.ApiResult;

/**
 * Sends a company membership request. The constructor copies five values from the argument Bundle,
 * and loadInBackground posts them through submitMember, returning an ApiResult with the server's
 * success flag and message. Nothing here starts a load on its own; reload calls forceLoad and
 * returns the loader.
 */
public class CompanyMemberLoader extends AsyncTaskLoader {
	public static final int ROLE_MEMBER = 2;
	public static final int ROLE_ADMIN = 1;
	public static final int ROLE_NONE = 0;
	
	private String email;
	private String realName;
	private String phone;
	private String enterprise;
	private String mQid;

	
	public CompanyMemberLoader(Context context, Bundle args) {
		super(context);

		// args must not be null; a missing key stores null.
		mQid = args.getString("qid");
		realName = args.getString("realname");
		enterprise = args.getString("enterprise");
		email = args.getString("email");
		phone = args.getString("tel");
	}

	public ApiResult submitMember() {
		ArrayMap params = new ArrayMap();
		
		params.put("qid", mQid);
		params.put("realname", realName);
		// The Bundle keys "enterprise" and "tel" are sent under the server names "company_name"
		// and "phone".
		params.put("company_name", enterprise);
		params.put("email", email);
		params.put("phone", phone);

		HttpClient http = HttpClient.getInstance(getContext());
		JSONObject json = http.request("http://m.securitynews.example/appservice/companymember", params);
		
		ApiResult result = new ApiResult();
		
		// A null reply returns the ApiResult as constructed, without filling success or message.
		if (json != null){
			result.success = (json.getBooleanValue("success"));
			result.message = (json.getString("msg"));
		}

		return result;
	}
	
	public CompanyMemberLoader reload() {
		this.forceLoad();
		return this;
	}

	@Override
	public Object loadInBackground() {
		return submitMember();
	}
}
