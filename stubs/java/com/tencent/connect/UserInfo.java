/*
 * Stand-in for the QQ open SDK (not served). The real class asks QQ's open API server for the
 * user's profile; that sign-in service is not rebuilt, so the request ends in onError.
 */
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

public class UserInfo {
    private final QQToken token;

    public UserInfo(Context context, QQToken token) {
        this.token = token;
    }

    public void getUserInfo(IUiListener listener) {
        listener.onError(new UiError(-1, "QQ user info service not available", token == null ? null : token.openId));
    }
}
