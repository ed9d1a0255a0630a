/*
 * Receives the outcome of a login: a user, an error code, or a cancel.
 */
package com.qihoo360.bobao.admin.third;

import com.qihoo360.bobao.model.User;

public interface LoginListener {
    void onUserInfo(User userInfo);

    void onError(int errCode);

    void onCancel();
}
