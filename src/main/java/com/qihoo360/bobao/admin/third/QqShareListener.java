/*
 * Relays a QQ share result to the owning QqLogin's callback field, which is read at result time,
 * so a callback set later receives it instead.
 */
package com.qihoo360.bobao.admin.third;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class QqShareListener implements IUiListener {

    final QqLogin owner;

    QqShareListener(QqLogin owner) {
        this.owner = owner;
    }

    @Override
    public void onCancel() {
        if (owner.callback != null)
            owner.callback.onCancel();
    }

    @Override
    public void onComplete(Object response) {
        if (owner.callback != null)
            owner.callback.onSuccess();
    }

    @Override
    public void onError(UiError e) {
        if (owner.callback != null)
            owner.callback.onFailure(e.errorCode);
    }
}
