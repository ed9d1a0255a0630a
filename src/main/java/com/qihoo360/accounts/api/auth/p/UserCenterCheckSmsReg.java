/*
 * Calls UserIntf.checkSmsReg with randcode. An empty or null code is left out by
 * ClientAuthKey.pairs.
 */
package com.qihoo360.accounts.api.auth.p;

import android.content.Context;

public class UserCenterCheckSmsReg extends UserCenterRpc {

    public UserCenterCheckSmsReg(Context context, ClientAuthKey authKey, String randCode) {
        super(context, authKey, "UserIntf.checkSmsReg",
                ClientAuthKey.pairs(null, "randcode", randCode), null);
    }
}
