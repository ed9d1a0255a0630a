/*
 * Completes a third-party login by passing the returned user to the account manager. Cancel and
 * error callbacks do nothing.
 */
package com.qihoo360.bobao.app.fragment;

import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.admin.third.LoginListener;
import com.qihoo360.bobao.model.User;

class LoginResultListener implements LoginListener {

    final NewsDetailFragment fragment;

    LoginResultListener(NewsDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onUserInfo(User user) {
        // Each login gets a new LoginCallback bound to this fragment instance.
        AccountManager.getInstance(fragment.getActivity())
                .login(user, fragment.new LoginCallback());
    }

    @Override
    public void onCancel() {

    }

    @Override
    public void onError(int errorCode) {

    }
}
