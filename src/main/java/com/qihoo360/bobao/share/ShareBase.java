/*
 * Holds the login and share listeners and the UserProfile that subclasses fill and report. The
 * setters only store the listener; QqShare overrides setLoginListener so that it also starts the
 * login.
 */
package com.qihoo360.bobao.share;

import com.qihoo360.bobao.model.UserProfile;

/**
 * 分享基类
 */
public abstract class ShareBase {

    protected LoginListener loginListener;
    public ShareListener shareListener;

    // 用户信息
    protected UserProfile userInfo = new UserProfile();

    public void setShareListener(ShareListener listener){

        shareListener = listener;
    }

    public void setLoginListener(LoginListener listener){

        loginListener = listener;
    }
}
