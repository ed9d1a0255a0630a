/*
 * Logs a user in with the Tencent QQ SDK, fills the inherited User from the QQ profile, and shares
 * links to QQ. setListener starts the flow: without a valid session it opens QQ login with this
 * object as the SDK listener. onComplete then records openid and the token and calls
 * fetchUserInfo, whose result goes through QqUserInfoListener to parseUserInfo and on to the
 * LoginListener. The hosting activity must pass its results to onActivityResult so the SDK can
 * deliver the login outcome. Share outcomes reach the inherited callback through QqShareListener.
 */
package com.qihoo360.bobao.admin.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.qihoo360.bobao.util.Logger;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class QqLogin extends ThirdPartyBase implements IUiListener {
    static final boolean DEBUG = true;
    /**
     * Created once from the application context and kept for the singleton's whole life.
     */
    private Tencent tencent;

    /**
     * Replaced on every getInstance call and used for the login, share and profile requests.
     */
    private Activity mActivity;
    static final String SCOPE_ALL = "all";
    static final String SCOPE_USER_INFO = "get_user_info,add_t";

    /**
     * The Tencent instance is tied to the application context.
     */
    private QqLogin(Activity activity) {
        this.mActivity = activity;
        tencent = Tencent.createInstance(ShareConfig.QQ_APP_ID, activity.getApplicationContext());
    }

    private static QqLogin instance;

    /**
     * Each call makes the given activity the one used for login and share UI.
     */
    public static QqLogin getInstance(Activity activity) {
        if (instance == null) {
            instance = new QqLogin(activity);
        }
        instance.mActivity = activity;
        return instance;
    }

    /**
     * Fills the shared User from the profile JSON. gender becomes 1 only when the value equals the
     * fixed literal and 0 otherwise, and the filled User is passed to the LoginListener.
     */
    void parseUserInfo(String info) {
        JSONObject json = JSON.parseObject(info);
        if (json != null) {
            userInfo.city = json.getString("province");
            userInfo.nickname = json.getString("nickname");
            userInfo.gender = json.getString("gender").equals("男") ? 1 : 0;
            userInfo.company = json.getString("city");
            userInfo.position = json.getString("figureurl_qq_2");
            Logger.printChunked("mUserInfo.avatarUrl:" + userInfo.position);
            if(listener!=null)listener.onUserInfo(userInfo);
        } else {
            json = JSON.parseObject(info);
            int ret = json != null ? json.getIntValue("ret") : -1;
            if(listener!=null)listener.onError(ret);
        }
    }

    /**
     * Fires onBegin before handing the bundle to the SDK; QqShareListener later reports the
     * outcome to the same callback field.
     */
    public void shareToQq(ShareParams shareParams, ShareCallback callback) {
        super.setCallback(callback);
        if (this.callback != null) {
            this.callback.onBegin();
        }
        Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", shareParams.title);
        params.putString("summary", shareParams.text);
        params.putString("targetUrl", shareParams.shareUrl);
        params.putString("imageUrl",
                shareParams.imageUrl);
        params.putString("appName", "");
        tencent.shareToQQ(mActivity, params, new QqShareListener(this));
    }

    @Override
    public void setListener(LoginListener listener) {
        super.setListener(listener);
        if (!tencent.isSessionValid()) {
            tencent.login(mActivity, SCOPE_ALL, this);
        } else {
            userInfo.openId = tencent.getOpenId();
            userInfo.avatarUrl = tencent.getAccessToken();
            fetchUserInfo();
        }
    }

    public void release() {
    }

    /**
     * Builds the request from the SDK's current token, so it needs a completed login or a valid
     * session; the reply arrives on QqUserInfoListener.
     */
    void fetchUserInfo() {
        QQAuth qqAuth = QQAuth.createInstance("", mActivity);
        UserInfo info = new UserInfo(mActivity.getApplicationContext(),
                tencent.getQQToken());
        info.getUserInfo(new QqUserInfoListener(this));
    }

    public void logout() {
        tencent.logout(mActivity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ login request code and login result code
        if (requestCode == 10100
                && resultCode == 10101) {
            // Other request and result pairs are ignored here.
            Tencent.handleResultData(data, this);
        }
    }

    @Override
    public void onCancel() {
        if (listener != null)
            listener.onCancel();
    }

    @Override
    public void onComplete(Object response) {
        // A null login response returns silently, so the LoginListener hears nothing.
        if (response == null) {
            return;
        } else {
            Logger.printChunked(response.toString());
            JSONObject json = JSON.parseObject(response.toString());
            userInfo.openId = json.getString("openid");
            userInfo.avatarUrl = json.getString("access_token");
            fetchUserInfo();
        }
    }

    @Override
    public void onError(UiError uiError) {
        if (listener != null)
            listener.onError(-1);
    }
}
