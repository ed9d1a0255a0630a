/*
 * Posts one encrypted user-centre request naming the SSO apps and turns the reply into
 * CsAuthResult entries. The anonymous GeneralInfo subclass fills the result list while parsing.
 * dataArrival then picks one listener callback from the parse outcome and the server's errno.
 */
package com.qihoo360.accounts.api.auth;

import android.content.Context;

import com.qihoo360.accounts.api.auth.p.ClientAuthKey;
import com.qihoo360.accounts.api.auth.p.UserCenterRpc;
import com.qihoo360.accounts.api.auth.p.model.CsAuthResult;
import com.qihoo360.accounts.api.auth.p.model.GeneralInfo;
import com.qihoo360.accounts.api.http.p.AsyncStringPostRequestWrapper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Asks the user centre which permissions the listed SSO apps (CsAuthServer JSON) hold.
 */
public class CSAuth {

    /**
     * errorType is 10002 when the reply cannot be parsed, 10000 with the server's errno and
     * message, and 10001 with the transport's error code.
     */
    public interface IAuthListener {
        void onAuthSuccess(List results);

        void onAuthFailed(int errorType, int errorCode, String errorMessage);
    }

    private static final String METHOD = "CommonAccount.csAuth";

    private final Context mContext;
    private final ClientAuthKey mAuthKey;
    private final IAuthListener mListener;

    public CSAuth(Context context, ClientAuthKey authKey, IAuthListener listener) {
        mContext = context;
        mAuthKey = authKey;
        mListener = listener;
    }

    public void authServer(String servers) {
        ArrayList params = new ArrayList();
        params.add(new BasicNameValuePair("servers", servers));
        // The servers string goes as the only parameter, with no cookies.
        UserCenterRpc rpc = new UserCenterRpc(mContext, mAuthKey, METHOD, params, null);
        new AsyncStringPostRequestWrapper(mContext, rpc) {
            @Override
            protected void dataArrival(String value) {
                // Filled as a side effect of info.from(value), so the list is complete before any
                // callback runs.
                final List results = new ArrayList();
                GeneralInfo info = new GeneralInfo() {
                    @Override
                    public void from(JSONObject json) {
                        super.from(json);
                        JSONArray data = json.optJSONArray("data");
                        // A reply without "data" yields an empty list, and that still counts as
                        // success.
                        for (int i = 0; data != null && i < data.length(); i++) {
                            CsAuthResult r = new CsAuthResult();
                            r.from(data.optJSONObject(i));
                            results.add(r);
                        }
                    }
                };
                // Parse failure is checked before errno, so an unreadable reply never reaches the
                // errno test.
                if (!info.from(value)) {
                    mListener.onAuthFailed(10002, 20001, null);
                } else if (info.errno != 0) {
                    mListener.onAuthFailed(10000, info.errno, info.errmsg);
                } else {
                    mListener.onAuthSuccess(results);
                }
            }

            @Override
            public void exceptionCaught(int errCode) {
                mListener.onAuthFailed(10001, errCode, null);
            }
        }.execute();
    }
}
