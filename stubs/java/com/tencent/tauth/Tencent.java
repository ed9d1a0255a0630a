/*
 * Stand-in for the QQ open SDK's entry class (the SDK is not served). Without the QQ app
 * (com.tencent.mobileqq) a request ends in onError "not installed". With it, login and share are
 * handed to that app by an Intent (startActivityForResult, request code 10100); the app answers
 * with result code 10101 and a JSON "key_response", which the caller passes to handleResultData.
 */
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.tencent.connect.auth.QQToken;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class Tencent {
    public static final String QQ_PACKAGE = "com.tencent.mobileqq";
    public static final String ACTION_LOGIN = "com.tencent.tauth.action.LOGIN";
    public static final String ACTION_SHARE = "com.tencent.tauth.action.SHARE_TO_QQ";
    public static final int ERROR_NOT_INSTALLED = -6;

    private static Tencent instance;
    /** The listener of each request still waiting for the QQ app's answer, by action. */
    private static final Map<String, IUiListener> pending = new HashMap<String, IUiListener>();

    private final QQToken token;

    private Tencent(String appId) {
        token = new QQToken(appId);
    }

    public static Tencent createInstance(String appId, Context context) {
        if (instance == null || !appId.equals(instance.token.appId)) {
            instance = new Tencent(appId);
        }
        return instance;
    }

    public void login(Activity activity, String scope, IUiListener listener) {
        Bundle params = new Bundle();
        params.putString("scope", scope);
        send(activity, ACTION_LOGIN, params, listener);
    }

    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        send(activity, ACTION_SHARE, params, listener);
    }

    private void send(Activity activity, String action, Bundle params, IUiListener listener) {
        try {
            activity.getPackageManager().getPackageInfo(QQ_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            listener.onError(new UiError(ERROR_NOT_INSTALLED, "QQ is not installed", action));
            return;
        }
        pending.put(action, listener);
        Intent intent = new Intent(action).setPackage(QQ_PACKAGE).putExtras(params)
                .putExtra("appid", token.appId).putExtra("key_action", action);
        activity.startActivityForResult(intent, 10100);
    }

    /** Hands the QQ app's answer to the listener of the request it answers (else to the one given). */
    public static void handleResultData(Intent data, IUiListener listener) {
        String action = data == null ? null : data.getStringExtra("key_action");
        IUiListener target = pending.containsKey(action) ? pending.remove(action) : listener;
        String response = data == null ? null : data.getStringExtra("key_response");
        if (response == null) {
            target.onCancel();
            return;
        }
        try {
            JSONObject json = new JSONObject(response);
            int ret = json.optInt("ret", 0);
            if (ret != 0) {
                target.onError(new UiError(ret, json.optString("msg"), response));
                return;
            }
            if (ACTION_LOGIN.equals(action) && instance != null) {
                instance.token.openId = json.optString("openid", null);
                instance.token.accessToken = json.optString("access_token", null);
            }
            target.onComplete(json);
        } catch (JSONException e) {
            target.onError(new UiError(-4, e.getMessage(), response));
        }
    }

    public boolean isSessionValid() {
        return token.accessToken != null;
    }

    public String getAccessToken() {
        return token.accessToken;
    }

    public String getOpenId() {
        return token.openId;
    }

    public QQToken getQQToken() {
        return token;
    }

    public void logout(Context context) {
        token.accessToken = null;
        token.openId = null;
    }
}
