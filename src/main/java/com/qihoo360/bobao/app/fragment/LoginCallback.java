/*
 * Completes the sign-on started in NewsDetailFragment.showLogin: the returned profile is logged
 * into AccountManager, which reports progress to the fragment's LoginStateListener. Login errors
 * and cancellation do nothing.
 */
package com.qihoo360.bobao.app.fragment;

import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.share.LoginListener;
import com.qihoo360.bobao.model.UserProfile;

class LoginCallback implements LoginListener{
  final NewsDetailFragment owner;
  LoginCallback(NewsDetailFragment f) {
    this.owner = f;
  }
  @Override
  public void onUserInfo(UserProfile info) {
    AccountManager.getInstance(owner.getActivity()).login(info, owner.new LoginStateListener());
  }

  @Override
  public void onLoginError(int error) {

  }

  @Override
  public void onLoginCancel() {

  }
}
