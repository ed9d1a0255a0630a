/*
 * Stand-in for the QQ open SDK (not served): the app id and the session that a login gave.
 */
package com.tencent.connect.auth;

public class QQToken {
    public final String appId;
    public String openId;
    public String accessToken;

    public QQToken(String appId) {
        this.appId = appId;
    }
}
