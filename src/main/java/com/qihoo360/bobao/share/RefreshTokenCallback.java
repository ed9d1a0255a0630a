/*
 * Stores the new access and refresh tokens from a refresh reply on the owner. No listener is told
 * about the outcome, and a JSON error is only logged.
 */
package com.qihoo360.bobao.share;

import com.qihoo360.bobao.net.http.HttpManager;
import com.qihoo360.bobao.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class RefreshTokenCallback extends HttpManager.Callback {

    final WeChatManager owner;

    RefreshTokenCallback(WeChatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String url, int state) {
    }

    @Override
    public void onSuccess(String url, String content) {
        try {
            JSONObject object = new JSONObject(content);
            owner.userInfo.accessToken = object.getString("access_token");
            owner.mRefreshToken = object.getString("refresh_token");
            // These reads keep no value. A missing field only throws into the log, and by then
            // both tokens are already stored.
            object.getString("expires_in");
            object.getString("openid");
            object.getString("scope");
        } catch (JSONException e) {
            Logger.error(e);
        }
    }

}
