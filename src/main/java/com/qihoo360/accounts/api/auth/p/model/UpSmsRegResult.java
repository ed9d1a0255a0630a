/*
 * Model for the uplink-SMS registration reply: on top of GeneralInfo's fields, it reads the
 * status, rand code, business parameters, mobile number, qid, random password and the q and t
 * tokens as strings.
 */
package com.qihoo360.accounts.api.auth.p.model;

import org.json.JSONObject;

public class UpSmsRegResult extends GeneralInfo {

    public String isregsucc;
    public String randcode;
    public String bizparams;
    public String mobile;
    public String qid;
    public String randpwd;
    public String q;
    public String t;

    @Override
    public void from(JSONObject json) {
        super.from(json);

        if (null != json) {
            // Missing keys become empty strings, so an absent isregsucc is '' rather than null.
            isregsucc = json.optString("isregsucc");
            randcode = json.optString("randcode");
            bizparams = json.optString("bizparams");
            mobile = json.optString("mobile");
            qid = json.optString("qid");
            randpwd = json.optString("randpwd");
            q = json.optString("q");
            t = json.optString("t");
        }
    }
}
