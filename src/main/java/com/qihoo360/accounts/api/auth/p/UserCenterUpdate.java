package com.qihoo360.accounts.api.auth.p;

import android.content.Context;
import android.text.TextUtils;

import java.util.Set;

/**
 * Fetches the user's details with the session cookies Q and T.
 */
public class UserCenterUpdate extends UserCenterRpc {

    public UserCenterUpdate(Context context, ClientAuthKey authKey, String q, String t, Set<String> fields,
            String fromUrl) {
        this(context, authKey, q, t, fields, fromUrl, null);
    }

    public UserCenterUpdate(Context context, ClientAuthKey authKey, String q, String t, Set<String> fields,
            String fromUrl, String ssoTag) {
        super(context, authKey, "UserIntf.getUserInfo", ClientAuthKey.pairs(null,
                "fields", fields == null ? null : TextUtils.join(",", fields), "from_url", fromUrl,
                "sso_tag", ssoTag), ClientAuthKey.cookies(q, t));
    }
}
