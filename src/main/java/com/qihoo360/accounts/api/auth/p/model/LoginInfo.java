package com.qihoo360.accounts.api.auth.p.model;

import org.json.JSONObject;

public class LoginInfo extends GeneralInfo {

    public UserInfo user;

    @Override
    public void from(JSONObject json) {
        super.from(json);
        if (null != json) {
            user = UserInfo.of(json.optJSONObject("user"));
        }
    }
}
