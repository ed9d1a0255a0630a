/*
 * Hands a user-info reply to WeChatManager.parseUserInfo, and reports a transport failure state to
 * the owner's login listener if one is set.
 */
package com.qihoo360.bobao.share;

import com.qihoo360.bobao.net.http.HttpManager;

class UserInfoCallback extends HttpManager.Callback {

    final WeChatManager owner;

    UserInfoCallback(WeChatManager owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(String url, int state) {
        if (owner.loginListener != null) owner.loginListener.onLoginError(state);
    }

    @Override
    public void onSuccess(String url, String content) {
        owner.parseUserInfo(content);
    }

}
