/*
 * Handles the periodic refresh reply by overwriting the owner's access token and refresh token, so
 * later user-info, auth-check and refresh requests use the new pair.
 */
package com.qihoo360.bobao.admin.third;

import com.qihoo360.bobao.request.RequestManager;
import com.qihoo360.bobao.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class RefreshTokenCallback extends RequestManager.RequestCallback {
    final WeChatManager owner;

    RefreshTokenCallback(WeChatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String url, String resp) {
        try {
            JSONObject object = new JSONObject(resp);
            owner.userInfo.accessToken = object.getString("access_token");
            // access_token is stored before refresh_token is read, so a reply missing
            // refresh_token still keeps the new access token; parse errors are only logged and no
            // listener is told.
            owner.refreshToken = object.getString("refresh_token");
            String expiresIn = object.getString("expires_in");
            String openId = object.getString("openid");
            String scope = object.getString("scope");
        } catch (JSONException e) {
            Logger.printException(e);
        }
    }

    @Override
    public void onError(String url, int code) {
    }
}
