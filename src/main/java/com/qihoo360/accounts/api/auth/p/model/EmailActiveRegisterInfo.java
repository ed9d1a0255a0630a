package com.qihoo360.accounts.api.auth.p.model;

import org.json.JSONObject;

public class EmailActiveRegisterInfo extends GeneralInfo {

    /** The web mail of the registered address, where the activation mail can be read. */
    public String mailHostUrl;

    @Override
    public void from(JSONObject json) {
        super.from(json);
        if (null != json) {
            mailHostUrl = json.optString("mailHostUrl");
        }
    }
}
