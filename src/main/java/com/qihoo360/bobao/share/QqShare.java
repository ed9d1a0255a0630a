/*
 * Wraps the Tencent QQ SDK for login, profile lookup and sharing, as a singleton bound to the most
 * recently passed activity. Login runs setLoginListener, then tencent.login, or goes straight to
 * fetchUserInfo when the session is still valid. onComplete stores openid and token and calls
 * fetchUserInfo, whose QqUserInfoListener hands the JSON to parseUserInfo, which reports
 * onUserInfo. The SDK login result only arrives if the activity forwards onActivityResult here.
 * Share results travel separately through QqShareListener to shareListener.
 */
package com.qihoo360.bobao.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import com.qihoo360.bobao.util.Logger;

/**
 * qq分享
 */
public class QqShare extends ShareBase implements IUiListener{
	
	static final boolean DEBUG = true;

	static final String SCOPE_ALL = "all";
    static final String SCOPE_USER_INFO_POST = "get_user_info,add_t";

	private static QqShare instance;
	private Activity mActivity;
	private Tencent tencent;

	private QqShare(Activity a) {
		
		mActivity = a;
		
		// The Tencent object is built once, from the first activity's application context; later
		// getInstance calls reuse it.
		tencent = Tencent.createInstance(ShareConfig.QQ_APP_ID, a.getApplicationContext());
	}

	/**
	 * Each call makes the given activity the one used for login and share UI.
	 */
	public static QqShare getInstance(Activity a) {
		
		if (null == instance){
			instance = new QqShare(a);
		}
		instance.mActivity = a;

		return instance;
	}
	
	/**
	 * 解析QQ返回的用户信息
	 * @param json
	 */
	void parseUserInfo(String json){
		
		JSONObject userInfo = JSON.parseObject(json);
		
    	if (null != userInfo){
			//获取用户信息
			this.userInfo.province = userInfo.getString("province");
			this.userInfo.nickname = userInfo.getString("nickname");
			// A gender of "男" maps to 1, and every other value maps to 0.
			this.userInfo.gender = userInfo.getString("gender").equals("男")?1:0;
			this.userInfo.city = userInfo.getString("city");
			this.userInfo.avatarUrl = userInfo.getString("figureurl_qq_2");
			
			Logger.debug("mUserInfo.avatarUrl:" + this.userInfo.avatarUrl);
			
			if (null != loginListener){
				loginListener.onUserInfo(this.userInfo);
			}
    	}
    	else{
    		
    		// A response that parses to no JSON object ends the login with error code -1.
    		int ret = -1;
    		
    		if (null != loginListener){
				loginListener.onLoginError(ret);
			}
    	}
	}

	/**
	 * 登录QQ
	 */
	@Override
	public void setLoginListener(LoginListener listener) {
		
		super.setLoginListener(listener);

		if (!tencent.isSessionValid()) {
			tencent.login(mActivity, SCOPE_ALL, this);
		} else {
			userInfo.openId = tencent.getOpenId();
			// In this branch, and in onComplete, unionId is filled with the access token.
			userInfo.unionId = tencent.getAccessToken();
			
			fetchUserInfo();
		}
	}

	/**
	 * qq分享
	 */
	public void share(ShareContent c, ShareListener l) {
		
		super.setShareListener(l);
		
		if (null != shareListener){
    		shareListener.onStart();
		}
		
		Bundle params = new Bundle();

		params.putInt("req_type", 1);
		params.putString("title", c.title);
		params.putString("summary", c.text);
		params.putString("targetUrl", c.targetUrl);
		params.putString("imageUrl", c.imageUrl);
		params.putString("appName", "");

		// Each share gets its own QqShareListener, but it reads shareListener when the callback
		// fires, so a later share call redirects results still pending from an earlier one.
		tencent.shareToQQ(mActivity, params, new QqShareListener(this));
	}

	public void release() {
		
	}

	/**
	 * 拉取QQ用户信息, 存储到UserProfile
	 */
	void fetchUserInfo(){
		
		QQAuth mQQAuth = QQAuth.createInstance("", mActivity);
		UserInfo mUserInfo = new UserInfo(mActivity.getApplicationContext(), tencent.getQQToken());
		mUserInfo.getUserInfo(new QqUserInfoListener(this));
	}
	
	/**
	 * 注销登录qq
	 */
	public void logout(){
		tencent.logout(mActivity);
	}

	/**
	 * 要在自定义的mAuthActivity中实现Activity的onActivityResult回调方法
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 10100: QQ登录请求码
		if (requestCode == 10100 && resultCode == Activity.RESULT_OK) {
			// Only request 10100 with RESULT_OK goes to the SDK; a cancelled result reports
			// onCancel, and other results are dropped without a callback.
			Tencent.handleResultData(data, this);
		} else if (requestCode == 10100 && resultCode == Activity.RESULT_CANCELED) {
			onCancel();
		}
	}

	/**
	 * Called both by the SDK and by onActivityResult for a cancelled login request, and reported
	 * as a login cancel either way.
	 */
	@Override
	public void onCancel() {
		if (null != loginListener){
			loginListener.onLoginCancel();
		}
	}

	/**
	 * 登录成功回调接口
	 */
	@Override
	public void onComplete(Object response) {
		
		if (null != response) {
			// The login response is read as JSON with "openid" and "access_token" keys; a null
			// response gives no callback.
			JSONObject obj = JSON.parseObject(response.toString());
			userInfo.openId = obj.getString("openid");
			userInfo.unionId = obj.getString("access_token");
			fetchUserInfo();
		}
	}

	@Override
	public void onError(UiError e) {
		if (null != loginListener){
			// Every SDK login error is reported as -1, and the UiError details are not passed on.
			loginListener.onLoginError(-1);
		}
	}
}
