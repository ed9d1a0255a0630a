/*
 * Describes one server call for the generic HTTP poster. The constructor copies the caller's
 * parameters and lets the auth key add common parameters for the method name. The poster then
 * reads encrypted parameters, the endpoint URI, a Q/T cookie header and decrypted results, all of
 * which are delegated to ClientAuthKey.
 */
package com.qihoo360.accounts.api.auth.p;

import android.content.Context;

import com.qihoo360.accounts.api.http.IHttpPostHelper;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserCenterRpc implements IHttpPostHelper {
    @SuppressWarnings("unused")
    private static final String TAG = "ACCOUNT.UserCenterRpc";

    private final Context mContext;
    private final ClientAuthKey mAuthKey;

    private ArrayList mParams;
    private String mQ;
    private String mT;

    public UserCenterRpc(Context context, ClientAuthKey authKey, String methodName,
                         ArrayList params, Map cookies) {
        mContext = context;
        mAuthKey = authKey;
        // The parameters are copied into a new list, so adding the common parameters leaves the
        // caller's list unchanged.
        mParams = new ArrayList();
        mParams.addAll(params);
        if (null != cookies) {
            mQ = (String) cookies.get("Q");
            mT = (String) cookies.get("T");
        }

        mAuthKey.buildCommonParams(mContext, methodName, mParams);
    }

    public String deCryptResult(String s) {
        return mAuthKey.deCryptResult(s);
    }

    public String getCookie(Map map) {
        StringBuilder buf = new StringBuilder();
        // The map argument is not used; the header is built from the Q and T values read in the
        // constructor, for example 'Q=a; T=b'.
        buf.append("Q=" + mQ + "; T=" + mT);
        return buf.toString();
    }

    public List getCryptedParams() {
        return mAuthKey.getCryptedParams(mParams);
    }

    public URI getUri() {
        URI uri = null;
        try {
            // If building the URI throws, null is returned.
            uri = mAuthKey.buildUri();
        } catch (Exception e) {

        }
        return uri;
    }
}
