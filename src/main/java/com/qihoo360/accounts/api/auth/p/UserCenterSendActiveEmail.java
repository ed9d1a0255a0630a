package com.qihoo360.accounts.api.auth.p;

import android.content.Context;

public class UserCenterSendActiveEmail extends UserCenterRpc {

    public UserCenterSendActiveEmail(Context context, ClientAuthKey authKey, String account, String template,
            String extra) {
        super(context, authKey, "UserIntf.sendActiveEmail",
                ClientAuthKey.pairs(null, "account", account, "template", template, "extra", extra), null);
    }
}
