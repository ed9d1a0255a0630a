/*
 * Builds the encrypted UserIntf.reg request for an HTTP post helper, which takes its URI,
 * parameters and decryption from here. Either setEmail or setMobile must run before
 * getCryptedParams, because they create the parameter list. The captcha given to the constructor
 * is added to whichever one is used.
 */
package com.qihoo360.accounts.api.auth.p;

import android.content.Context;

import com.qihoo360.accounts.api.http.IHttpPostHelper;
import com.qihoo360.accounts.base.utils.MD5Util;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registers an e-mail address (activated at once, or after the mail sent to it) or a mobile number
 * with the code sent to it by SMS.
 */
public class UserCenterRegister implements IHttpPostHelper {

    private static final String METHOD = "UserIntf.reg";

    private final Context mContext;
    private final ClientAuthKey mAuthKey;
    private final CaptchaInfo mCaptcha;
    /**
     * Null until setEmail or setMobile runs. A second call replaces the first call's list.
     */
    private ArrayList mParams;

    public UserCenterRegister(Context context, ClientAuthKey authKey, CaptchaInfo captcha) {
        mContext = context;
        mAuthKey = authKey;
        mCaptcha = captcha;
    }

    public void setEmail(String email, String password, boolean needActive, String extra) {
        mParams = ClientAuthKey.pairs(mCaptcha, "acctype", "email", "account", email,
                "password", MD5Util.getMD5code(password), "is_active", needActive ? "0" : "1", "extra", extra);
        // method and from are appended after the fields, so they are part of the signed and
        // encrypted set.
        mAuthKey.buildCommonParams(mContext, METHOD, mParams);
    }

    public void setMobile(String mobile, String password, String smsCode, String extra) {
        mParams = ClientAuthKey.pairs(mCaptcha, "acctype", "mobile", "account", mobile,
                "password", MD5Util.getMD5code(password), "smscode", smsCode, "extra", extra);
        mAuthKey.buildCommonParams(mContext, METHOD, mParams);
    }

    public String getCookie(Map cookies) {
        // Registration sends no session cookies.
        return null;
    }

    public String deCryptResult(String encryptedResult) {
        return mAuthKey.deCryptResult(encryptedResult);
    }

    public URI getUri() {
        try {
            return mAuthKey.buildUri();
        } catch (Exception e) {
            // A URI that fails to build returns null instead of throwing.
            return null;
        }
    }

    public List getCryptedParams() {
        return mAuthKey.getCryptedParams(mParams);
    }
}
