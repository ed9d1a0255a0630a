/*
 * Receives the login helper's result for a CommentFragment and passes the returned user to the
 * account manager. The account manager logs in with a new CommentLoginCallback that shows the
 * progress and the result toasts.
 */
package com.qihoo360.bobao.app.fragment;

import com.qihoo360.bobao.manager.AccountManager;
import com.qihoo360.bobao.admin.third.LoginListener;
import com.qihoo360.bobao.model.User;

class ThirdPartyLoginListener implements LoginListener {
    final CommentFragment owner;

    ThirdPartyLoginListener(CommentFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onUserInfo(User user) {
        // owner.new is needed because CommentLoginCallback is an inner class of CommentFragment
        // and must be bound to that fragment.
        AccountManager.getInstance(owner.getActivity()).login(user, owner.new CommentLoginCallback());
    }

    /**
     * Errors and cancellation do nothing here, so the user sees no toast and the comment stays
     * unsent.
     */
    @Override
    public void onError(int code) {

    }

    @Override
    public void onCancel() {

    }
}
