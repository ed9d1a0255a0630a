/*
 * Requests a captcha with the UserIntf.getCaptcha method. pairs(null) gives an empty parameter
 * list, and no cookies are sent.
 */
package com.qihoo360.accounts.api.auth.p;

import android.content.Context;

public class UserCenterCaptcha extends UserCenterRpc {

    public UserCenterCaptcha(Context context, ClientAuthKey authKey) {
        super(context, authKey, "UserIntf.getCaptcha", ClientAuthKey.pairs(null), null);
    }
}
