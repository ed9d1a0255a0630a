/*
 * Holds the login listener, the share callback and the User being filled, which login subclasses
 * such as QqLogin and their listener helpers share.
 */
package com.qihoo360.bobao.admin.third;

import com.qihoo360.bobao.model.User;

public abstract class ThirdPartyBase {
    protected LoginListener listener;
    protected User userInfo;
    public ThirdPartyBase() {
        userInfo = new User();
    }

    public ShareCallback callback;

    public void setCallback(ShareCallback callback) {
        this.callback = callback;
    }

    public void setListener(LoginListener listener) {
        this.listener = listener;
    }
}
