/*
 * Calls UserIntf.login with the account and the MD5 of the password, not its plain text.
 * ignore_captcha is "1" or "0", a non-null captcha adds sc and uc, and an empty head type is left
 * out.
 */
package com.qihoo360.accounts.api.auth.p;

import android.content.Context;

import com.qihoo360.accounts.base.utils.MD5Util;

public class UserCenterLogin extends UserCenterRpc {

    public UserCenterLogin(Context context, ClientAuthKey authKey, CaptchaInfo captcha, String u, String p,
            boolean ignoreCaptcha, String headType) {
        super(context, authKey, "UserIntf.login", ClientAuthKey.pairs(captcha, "account", u,
                "password", MD5Util.getMD5code(p), "ignore_captcha", ignoreCaptcha ? "1" : "0",
                "head_type", headType), null);
    }
}
