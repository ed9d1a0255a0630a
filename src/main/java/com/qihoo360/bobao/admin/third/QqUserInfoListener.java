/*
 * Receives the reply to the QQ profile request and passes its text to QqLogin.parseUserInfo;
 * errors are logged with code, detail and message and reported to the owner's listener.
 */
package com.qihoo360.bobao.admin.third;

import com.qihoo360.bobao.util.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqUserInfoListener implements IUiListener {

    final QqLogin owner;

    QqUserInfoListener(QqLogin owner) {
        this.owner = owner;
    }

    /**
     * Cancel only logs, so the LoginListener hears nothing then; an error ends the login with -1.
     */
    @Override
    public void onCancel() {
        Logger.printChunked("cancel");
    }

    @Override
    public void onComplete(Object response) {
        // A null response is dropped, and no listener method runs.
        if (response != null) {
            Logger.printChunked("result:" + response.toString());
            owner.parseUserInfo(response.toString());
        }
    }

    @Override
    public void onError(UiError e) {
        Logger.printChunked("error:" + e.errorCode + ", " + e.errorDetail + ", " + e.errorMessage);
        if (owner.listener != null)
            owner.listener.onError(-1);
    }
}
