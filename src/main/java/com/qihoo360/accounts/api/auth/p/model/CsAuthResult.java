package com.qihoo360.accounts.api.auth.p.model;

import org.json.JSONObject;

/**
 * The permissions the user centre grants one SSO app (see AppPermissionInfo).
 */
public class CsAuthResult extends Jsonable {

    public int id;
    public int flags;
    public int values;
    public String body;

    @Override
    public void from(JSONObject json) {
        if (null != json) {
            id = json.optInt("id");
            flags = json.optInt("flags");
            values = json.optInt("values");
            body = json.optString("body");
        }
    }
}
