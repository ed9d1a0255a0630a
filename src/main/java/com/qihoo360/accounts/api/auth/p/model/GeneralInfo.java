package com.qihoo360.accounts.api.auth.p.model;

import org.json.JSONObject;

/**
 * The fields every user-centre response carries.
 */
public class GeneralInfo extends Jsonable {

    public int errno;
    public String errmsg;
    public JSONObject errDetail;

    @Override
    public void from(JSONObject json) {
        if (null != json) {
            errno = json.optInt("errno");
            errmsg = json.optString("errmsg");
            errDetail = json.optJSONObject("errDetail");
        }
    }
}
