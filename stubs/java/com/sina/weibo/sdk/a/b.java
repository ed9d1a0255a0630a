/*
 * Stand-in for the Weibo SDK's OAuth token (not served), under its obfuscated name b: bg/hW the
 * uid, bh/hX the access token, bi/hY the refresh token, B/hZ the expiry time.
 */
package com.sina.weibo.sdk.a;

public class b {
    private String uid;
    private String token;
    private String refreshToken;
    private long expiresTime;

    public void bg(String uid) {
        this.uid = uid;
    }

    public void bh(String token) {
        this.token = token;
    }

    public void bi(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public void B(long expiresTime) {
        this.expiresTime = expiresTime;
    }

    public String hW() {
        return uid;
    }

    public String hX() {
        return token;
    }

    public String hY() {
        return refreshToken;
    }

    public long hZ() {
        return expiresTime;
    }
}
