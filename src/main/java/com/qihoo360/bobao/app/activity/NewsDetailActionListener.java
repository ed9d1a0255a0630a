/*
 * Login listener for the news detail screen: errors and cancels are ignored, and a received user
 * profile is saved through the account manager singleton.
 */
package com.qihoo360.bobao.app.activity;

import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.share.LoginListener;
import com.qihoo360.bobao.model.UserProfile;

/**
 * 登录回调
 */
class NewsDetailActionListener implements LoginListener {

    final NewsDetail2Activity activity;

    NewsDetailActionListener(NewsDetail2Activity newsDetail2Activity) {
        this.activity = newsDetail2Activity;
    }

    @Override
    public void onLoginError(int reason) {

    }

    @Override
    public void onLoginCancel() {

    }

    @Override
    public void onUserInfo(UserProfile userInfo) {
        // activity.new creates a LoginCallback bound to this activity, which receives the outcome
        // of the save.
        AccountManager.getInstance(activity).saveUser(userInfo, activity.new LoginCallback());
    }
}
