/*
 * Reports a token validity check to the caller's ErrorCodeCallback as one code. That code is the
 * request failure code, the reply's errcode on success, or -1 when the reply is not JSON or has no
 * errcode.
 */
package com.qihoo360.bobao.admin.third;

import com.qihoo360.bobao.request.RequestManager;
import com.qihoo360.bobao.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class AuthCheckCallback extends RequestManager.RequestCallback {
    final WeChatManager owner;
    final ErrorCodeCallback listener;

    AuthCheckCallback(WeChatManager owner, ErrorCodeCallback callback) {
        this.owner = owner;
        listener = callback;
    }

    @Override
    public void onError(String url, int code) {
        super.onError(url, code);
        if (listener != null) {
            listener.onErrorCode(code);
        }
    }

    @Override
    public void onSuccess(String url, String resp) {
        super.onSuccess(url, resp);
        try {
            JSONObject object = new JSONObject(resp);
            // errcode is read on every reply, so the caller must tell a valid token from an
            // invalid one by this value alone.
            int errorCode = object.getInt("errcode");
            if (listener != null) {
                listener.onErrorCode(errorCode);
            }
        } catch (JSONException e) {
            Logger.printException(e);
            if (listener != null) {
                listener.onErrorCode(-1);
            }
        }
    }
}
