/*
 * Reports the result of a token check to one ProgressCallback. A transport failure passes its
 * state, a JSON reply passes its errcode, and a reply that cannot be parsed or has no errcode
 * passes -1.
 */
package com.qihoo360.bobao.share;

import com.qihoo360.bobao.net.http.HttpManager;
import com.qihoo360.bobao.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

class AuthCheckCallback extends HttpManager.Callback {

    final WeChatManager owner;
    final ProgressCallback listener;

    AuthCheckCallback(WeChatManager owner, ProgressCallback listener) {
        this.owner = owner;
        this.listener = listener;
    }

    @Override
    public void onFailure(String url, int state) {
        super.onFailure(url, state);

        if (listener != null) listener.onProgress(state);
    }

    @Override
    public void onSuccess(String url, String content) {
        super.onSuccess(url, content);

        int code = -1;
        try {
            JSONObject object = new JSONObject(content);
            code = object.getInt("errcode");
            // A null listener drops the result without notice in every branch.
            if (listener != null) listener.onProgress(code);
        } catch (JSONException e) {
            Logger.error(e);
            if (listener != null) listener.onProgress(-1);
        }
    }
}
