package com.qihoo360.bobao.admin.third;

import com.qihoo360.bobao.util.Logger;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Only a completed, non-null response reaches parseUserInfo.
 */
class QqUserInfoListener implements IUiListener {

    final QqLogin owner;

    QqUserInfoListener(QqLogin owner) {
        this.owner = owner;
    }

    /**
     * Cancel and error only log, so the LoginListener hears nothing in those cases.
     */
    @Override
    public void onCancel() {
        Logger.printChunked("cancel");
    }

    @Override
    public void onComplete(Object response) {
        if (response != null) {
            Logger.printChunked("result:" + response.toString());
            owner.parseUserInfo(response.toString());
        }
    }

    @Override
    public void onError(UiError e) {
        Logger.printChunked("error:" + e.errorCode + ", " + e.errorDetail + ", " + e.errorMessage);
    }
}
