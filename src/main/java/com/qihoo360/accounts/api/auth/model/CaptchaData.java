package com.qihoo360.accounts.api.auth.model;

/**
 * A captcha image and the id ("sc") that the answer is sent back with.
 */
public class CaptchaData {
    public byte[] bytes;
    public String sc;
}
