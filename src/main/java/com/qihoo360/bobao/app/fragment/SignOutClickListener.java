/*
 * Dialog button handler for AboutFragment that, whichever button is pressed, opens the WeChat app
 * through the default WeChatManager instance.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.DialogInterface;

import com.qihoo360.bobao.admin.third.WeChatManager;

class SignOutClickListener implements DialogInterface.OnClickListener {

    final AboutFragment fragment;

    SignOutClickListener(AboutFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        WeChatManager.getDefaultInstance(fragment.getActivity()).openWXApp();
    }
}
