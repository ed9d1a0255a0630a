/*
 * Handles login results for the main screen. Only a delivered user profile has an effect: it is
 * saved through AccountManager. Cancel and error are ignored.
 */
package com.qihoo360.bobao.app.activity;

import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.share.LoginListener;
import com.qihoo360.bobao.model.UserProfile;

class MainLoginCallback implements LoginListener {
    final MainActivity mainActivity;

    MainLoginCallback(MainActivity activity) {
        mainActivity = activity;
    }

    @Override
    public void onLoginCancel() {
    }

    @Override
    public void onLoginError(int error) {
    }

    @Override
    public void onUserInfo(UserProfile userProfile) {

        // The save callback is an inner-class instance bound to this main activity, so the save
        // result reports back to that screen.
        AccountManager.getInstance(mainActivity).saveUser(userProfile, mainActivity.new UserSaveCallback());

    }

}
