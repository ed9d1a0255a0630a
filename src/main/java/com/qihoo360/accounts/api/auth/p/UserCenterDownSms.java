/*
 * Calls UserIntf.sendSmsCode for a mobile number. condition goes as its decimal string, so 1 is
 * sent as "1", and an empty mobile is dropped.
 */
package com.qihoo360.accounts.api.auth.p;

import android.content.Context;

public class UserCenterDownSms extends UserCenterRpc {

    public UserCenterDownSms(Context context, ClientAuthKey authKey, String mobile, int condition) {
        super(context, authKey, "UserIntf.sendSmsCode",
                ClientAuthKey.pairs(null, "mobile", mobile, "condition", String.valueOf(condition)), null);
    }
}
