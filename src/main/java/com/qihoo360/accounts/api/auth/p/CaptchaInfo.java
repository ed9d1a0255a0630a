package com.qihoo360.accounts.api.auth.p;

/**
 * The user's answer to a captcha and the captcha's id.
 */
public class CaptchaInfo {

    final String code;
    final String id;

    public CaptchaInfo(String code, String id) {
        this.code = code;
        this.id = id;
    }
}
