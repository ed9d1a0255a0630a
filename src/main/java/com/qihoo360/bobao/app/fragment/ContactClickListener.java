/*
 * Handles the two items of the contact chooser that UserInfoFragment opens. Index 0 places a call
 * and index 1 opens an SMS, both to the trimmed text of the fragment's telView. Neither runs when
 * that text is empty or equals the "暂无" placeholder that loadUserInfo shows for a missing value.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.DialogInterface;
import android.text.TextUtils;

import com.qihoo360.bobao.util.ActionUtils;

class ContactClickListener implements DialogInterface.OnClickListener {

    final UserInfoFragment userInfoFragment;

    ContactClickListener(UserInfoFragment frag) {
        userInfoFragment = frag;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            String tel = userInfoFragment.telView.getText().toString().trim();
            if (!TextUtils.isEmpty(tel) && !"暂无".equals(tel)) {
                ActionUtils.call(userInfoFragment.getActivity(), tel);
            }
        } else if (which == 1) {
            // Reads the same text as item 0; only the action differs.
            String sms = userInfoFragment.telView.getText().toString().trim();
            if (!TextUtils.isEmpty(sms) && !"暂无".equals(sms)) {
                ActionUtils.sendSms(userInfoFragment.getActivity(), sms);
            }
        }
    }
}
