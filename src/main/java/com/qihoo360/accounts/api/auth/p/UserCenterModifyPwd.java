/*
 * Calls UserIntf.modifyPass with the account and both passwords sent as MD5 digests. No cookies
 * are sent.
 */
package com.qihoo360.accounts.api.auth.p;

import android.content.Context;

import com.qihoo360.accounts.base.utils.MD5Util;

public class UserCenterModifyPwd extends UserCenterRpc {

    public UserCenterModifyPwd(Context context, ClientAuthKey authKey, String u, String oldPwd, String newPwd) {
        super(context, authKey, "UserIntf.modifyPass",
                ClientAuthKey.pairs(null, "account", u, "oldpwd", MD5Util.getMD5code(oldPwd),
                        "newpwd", MD5Util.getMD5code(newPwd)), null);
    }
}
