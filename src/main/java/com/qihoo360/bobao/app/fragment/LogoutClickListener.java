/*
 * Confirms logout from UserInfoFragment's dialog: it calls AccountManager's logout for the
 * fragment's activity, then finishes the fragment, whatever button index arrives.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.DialogInterface;

import com.qihoo360.bobao.manager.AccountManager;

class LogoutClickListener implements DialogInterface.OnClickListener {

    final UserInfoFragment userInfoFragment;

    LogoutClickListener(UserInfoFragment frag) {
        userInfoFragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AccountManager.getInstance(userInfoFragment.getActivity()).logout();
        userInfoFragment.finish();
    }
}
