/*
 * Callbacks for a login flow: an error code, a cancel, or the fetched user profile.
 */
package com.qihoo360.bobao.share;

import com.qihoo360.bobao.model.UserProfile;

public interface LoginListener {

    public void onLoginError(int errCode);
    public void onLoginCancel();
    public void onUserInfo(UserProfile info);
}
