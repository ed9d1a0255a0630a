/*
 * Calls UserIntf.modifyNickname as a signed-in user. q and t go as the Q and T cookies, and the
 * nickname is the only parameter.
 */
package com.qihoo360.accounts.api.auth.p;

import android.content.Context;

public class UserCenterModifyNickname extends UserCenterRpc {

    public UserCenterModifyNickname(Context context, ClientAuthKey authKey, String q, String t, String nickname) {
        super(context, authKey, "UserIntf.modifyNickname",
                ClientAuthKey.pairs(null, "nickname", nickname), ClientAuthKey.cookies(q, t));
    }
}
