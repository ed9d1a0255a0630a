package com.qihoo360.bobao.share;

import com.qihoo360.bobao.net.http.HttpManager;
import com.qihoo360.bobao.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stores the access token and openid, then fetches user info; the refresh cycle starts
 * REFRESH_INTERVAL later only when autoRefresh is set. A reply missing any field is logged and
 * ends the login with an error.
 */
class AccessTokenCallback extends HttpManager.Callback {

    final WeChatManager owner;

    AccessTokenCallback(WeChatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String url, int state) {
        if (owner.loginListener != null) owner.loginListener.onLoginError(state);
    }

    @Override
    public void onSuccess(String url, String content) {
        try {
            JSONObject object = new JSONObject(content);
            owner.userInfo.accessToken = object.getString("access_token");
            String refreshToken = object.getString("refresh_token");
            owner.userInfo.openId = object.getString("openid");
            owner.mRefreshToken = refreshToken;
            owner.fetchUserInfo();
            if (owner.autoRefresh) {
                // 1 is the refresh-token message
                WeChatManager.handler.sendEmptyMessageDelayed(1,
                        WeChatManager.REFRESH_INTERVAL);
            }
        } catch (JSONException e) {
            Logger.error(e);
            if (owner.loginListener != null) owner.loginListener.onLoginError(-1);
        }
    }

}
