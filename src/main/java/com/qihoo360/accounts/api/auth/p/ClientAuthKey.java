package com.qihoo360.accounts.api.auth.p;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.base.utils.DesUtil;
import com.qihoo360.accounts.base.utils.MD5Util;

import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

/**
 * A client's id ("from") and keys for the user centre. Every request posts "from", "parad" (the
 * URL-encoded parameters, DES-encrypted with the crypt key) and "sign" (MD5 of the name=value pairs
 * sorted by name, followed by the sign key); the response comes back encrypted the same way.
 */
public class ClientAuthKey {

    private static final String SERVER_URI = "http://login.accounts.example/api";

    public final String mFrom;
    private final String mSignKey;
    private final String mCryptKey;

    public ClientAuthKey(String from, String signKey, String cryptKey) {
        mFrom = from;
        mSignKey = signKey;
        mCryptKey = cryptKey;
    }

    public void buildCommonParams(Context context, String method, ArrayList params) {
        params.add(new BasicNameValuePair("method", method));
        params.add(new BasicNameValuePair("from", mFrom));
    }

    public List getCryptedParams(ArrayList params) {
        Map<String, String> sorted = new TreeMap<String, String>();
        for (Object o : params) {
            NameValuePair p = (NameValuePair) o;
            sorted.put(p.getName(), p.getValue() == null ? "" : p.getValue());
        }
        StringBuilder sign = new StringBuilder();
        for (Map.Entry<String, String> e : sorted.entrySet()) {
            sign.append(e.getKey()).append('=').append(e.getValue());
        }
        List result = new ArrayList();
        result.add(new BasicNameValuePair("from", mFrom));
        result.add(new BasicNameValuePair("parad",
                DesUtil.encryptDES(URLEncodedUtils.format(params, "UTF-8"), mCryptKey)));
        result.add(new BasicNameValuePair("sign", MD5Util.getMD5code(sign + mSignKey)));
        return result;
    }

    public String deCryptResult(String s) {
        return DesUtil.decryptDES(s, mCryptKey);
    }

    public URI buildUri() throws Exception {
        return new URI(SERVER_URI);
    }

    /** Name/value pairs, leaving out empty values, plus the captcha if there is one. */
    static ArrayList pairs(CaptchaInfo captcha, String... nameValues) {
        ArrayList params = new ArrayList();
        for (int i = 0; i < nameValues.length; i += 2) {
            if (!TextUtils.isEmpty(nameValues[i + 1])) {
                params.add(new BasicNameValuePair(nameValues[i], nameValues[i + 1]));
            }
        }
        if (captcha != null) {
            params.add(new BasicNameValuePair("sc", captcha.id));
            params.add(new BasicNameValuePair("uc", captcha.code));
        }
        return params;
    }

    /** The session cookies of a signed-in user. */
    static Map cookies(String q, String t) {
        Map cookies = new HashMap();
        cookies.put("Q", q);
        cookies.put("T", t);
        return cookies;
    }
}
