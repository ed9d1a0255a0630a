/*
 * Sends the user-info reply to WeChatManager.parseUserInfo and reports request failures to the
 * owner's login listener with the failing code.
 */
package com.qihoo360.bobao.admin.third;

import com.qihoo360.bobao.request.RequestManager;

class UserInfoCallback extends RequestManager.RequestCallback {
    final WeChatManager owner;

    UserInfoCallback(WeChatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String url, int code) {
        if (owner.listener != null) {
            owner.listener.onError(code);
        }
    }

    @Override
    public void onSuccess(String url, String resp) {
        owner.parseUserInfo(resp);
    }
}
