/*
 * Turns the result of a connectivity probe request into a ConnectivityChecker callback. A request
 * error means disconnected, and a successful response counts as connected only when its body
 * contains the expected marker text.
 */
package com.qihoo360.bobao.admin;

import com.qihoo360.bobao.request.RequestManager;

/**
 * 百度请求的回调函数
 */
class SearchCallbackAdapter extends RequestManager.RequestCallback {

    private final ConnectivityChecker outerListener;
    private final ConnectivityChecker.Callback callback;

    SearchCallbackAdapter(ConnectivityChecker outerListener, ConnectivityChecker.Callback callback) {
        this.outerListener = outerListener;
        this.callback = callback;
    }

    @Override
    public void onError(String t, int statusCode) {
        if (callback != null) callback.onDisconnected();
    }

    @Override
    public void onSuccess(String t, String result) {
        super.onSuccess(t, result);
        // Any other body counts as disconnected, even when the request itself succeeded.
        if (result.contains("百度")) {
            if (callback != null) callback.onConnected();
        } else {
            if (callback != null) callback.onDisconnected();
        }
    }
}
