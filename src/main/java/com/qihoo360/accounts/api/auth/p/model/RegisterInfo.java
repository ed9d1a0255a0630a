package com.qihoo360.accounts.api.auth.p.model;

import org.json.JSONObject;

public class RegisterInfo extends GeneralInfo {

    public UserInfo data;

    @Override
    public void from(JSONObject json) {
        super.from(json);
        if (null != json) {
            data = UserInfo.of(json.optJSONObject("data"));
        }
    }
}
