package com.qihoo360.accounts.sso.cli.impl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One entry of the black list of SSO services: a package and its id (the package name's hash).
 */
public class SSOServerInfo {

    public String packageName;
    public int id;

    public static SSOServerInfo fromJsonObject(JSONObject json) {
        SSOServerInfo info = new SSOServerInfo();
        if (json != null) {
            info.packageName = json.optString("pkg", null);
            info.id = json.optInt("id");
        }
        return info;
    }

    public JSONObject toJsonObject() {
        JSONObject json = new JSONObject();
        try {
            json.put("pkg", packageName);
            json.put("id", id);
        } catch (JSONException ignore) {
        }
        return json;
    }
}
