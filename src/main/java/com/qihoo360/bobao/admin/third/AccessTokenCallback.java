/*
 * Handles the reply to the authorization-code exchange. It stores the access token, open id and
 * refresh token on the owning WeChatManager, then chains into the user-info request. If auto
 * refresh is on, it also schedules the first token refresh.
 */
package com.qihoo360.bobao.admin.third;

import com.qihoo360.bobao.request.RequestManager;
import com.qihoo360.bobao.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 微信关于 ACCESS_TOKEN 的回调
 */
class AccessTokenCallback extends RequestManager.RequestCallback {
    final WeChatManager owner;

    AccessTokenCallback(WeChatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String url, String resp) {
        try {
            JSONObject object = new JSONObject(resp);
            owner.userInfo.accessToken = object.getString("access_token");
            String refreshToken = object.getString("refresh_token");
            owner.userInfo.openId = object.getString("openid");
            owner.refreshToken = refreshToken;
            owner.requestUserInfo();
            if (owner.autoRefresh) {
                // The literal 1 equals MSG_REFRESH_TOKEN, and RefreshHandler re-posts it after
                // each refresh, so this single delayed message starts the 115-minute refresh loop.
                WeChatManager.handler.sendEmptyMessageDelayed(1, WeChatManager.REFRESH_INTERVAL);
            }
        } catch (JSONException e) {
            Logger.printException(e);
            // A reply missing any of the three keys (for example an error body) is reported to the
            // login listener as -1.
            if (owner.listener != null) {
                owner.listener.onError(-1);
            }
        }
    }

    @Override
    public void onError(String url, int code) {
        if (owner.listener != null) {
            owner.listener.onError(code);
        }
    }
}
