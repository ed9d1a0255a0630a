package com.qihoo360.accounts.api.auth.p.model;

import org.json.JSONObject;

/**
 * A user as the user centre returns it after login, registration or refresh.
 */
public class UserInfo extends Jsonable {

    public static class SecMobile {
        public String zone;
        public String number;
    }

    public String qid;
    public String username;
    public String loginemail;
    public String nickname;
    public String q;
    public String t;
    public String secemail;
    public String headPic;
    public int headFlag;
    /** The raw object. */
    public JSONObject orgInfo;
    public final SecMobile secmobile = new SecMobile();

    /** Null when the response holds no such object. */
    static UserInfo of(JSONObject json) {
        if (json == null) {
            return null;
        }
        UserInfo user = new UserInfo();
        user.from(json);
        return user;
    }

    @Override
    public void from(JSONObject json) {
        qid = json.optString("qid");
        username = json.optString("username");
        loginemail = json.optString("loginemail");
        nickname = json.optString("nickname");
        q = json.optString("q");
        t = json.optString("t");
        secemail = json.optString("secemail");
        headPic = json.optString("head_pic");
        headFlag = json.optInt("head_flag");
        orgInfo = json;
        JSONObject mobile = json.optJSONObject("secmobile");
        if (mobile != null) {
            secmobile.zone = mobile.optString("zone");
            secmobile.number = mobile.optString("number");
        }
    }
}
