package com.qihoo360.accounts.api.auth.p.model;

import org.json.JSONObject;

public class UpSmsRegResultInfo extends GeneralInfo {

    public UpSmsRegResult data;

    @Override
    public void from(JSONObject json) {
        super.from(json);
        JSONObject obj = json == null ? null : json.optJSONObject("data");
        if (obj != null) {
            data = new UpSmsRegResult();
            data.from(obj);
        }
    }
}
