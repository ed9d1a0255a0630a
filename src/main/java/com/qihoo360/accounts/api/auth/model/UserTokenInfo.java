/*
 * Holds the tokens and optional profile fields returned after login or registration, and turns
 * them into an account object. toString prints only qid, q and t, while toQihooAccount copies the
 * profile fields into a Bundle and builds the account from u, qid, q and t, with the raw server
 * JSON attached.
 */
package com.qihoo360.accounts.api.auth.model;

import android.os.Bundle;

import com.qihoo360.accounts.QihooAccount;

import org.json.JSONObject;

public class UserTokenInfo {

    /* 通用统一格式 */
    public String qid;
    public String q;
    public String t;
    /** 用户中心对象的原始数据 */
    public JSONObject orgInfo;

    /* 用户登录成功后返回的用户信息 */
    /* 已登录，以下为可选 */
    public boolean mAvatorFlag;
    public String mLoginEmail;
    public String mUsername;
    public String mNickname;
    public String mAvatorUrl;
    public String mSecEmail;
    public String mSecPhoneZone;
    public String mSecPhoneNumber;
    /* CS 替换 UpSms 增加字段 */
    public String u;

    /**
     * 输出Qt
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("token info={");
        sb.append("qid=").append(qid);
        sb.append(", q=").append(q);
        sb.append(", t=").append(t);
        sb.append("}");

        return sb.toString();
    }

    public QihooAccount toQihooAccount() {
        Bundle extra = new Bundle();
        extra.putString("key_username", mUsername);
        extra.putString("key_loginemail", mLoginEmail);
        extra.putString("key_secmobile", mSecPhoneNumber);
        extra.putString("key_nickname", mNickname);
        extra.putString("key_avatorurl", mAvatorUrl);
        // The boolean flag is stored as the string '1' or '0'.
        extra.putString("key_avatorflag", mAvatorFlag ? "1" : "0");

        // u is the first argument, so on the uplink-SMS path the mobile number becomes the account
        // name.
        QihooAccount act = new QihooAccount(u, qid, q, t, false, extra);
        act.mOrgInfo = orgInfo;

        return act;
    }
}
