/*
 * Dialog button handler for AboutFragment. It ignores which button was pressed, gets the default
 * WeChatManager for the fragment's activity and calls openWXApp.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.DialogInterface;

import com.qihoo360.bobao.admin.third.WeChatManager;

class DialogConfirmListener implements DialogInterface.OnClickListener {
    final AboutFragment fragment;

    DialogConfirmListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WeChatManager shareManager = WeChatManager.getDefaultInstance(fragment.getActivity());
        shareManager.openWXApp();
    }
}
