/*
 * Handles the splash agree button: stores acceptance of the protocol, then opens the main screen.
 */
package com.qihoo360.bobao.app.fragment;

import android.view.View;

import com.qihoo360.bobao.util.AccountUtil;
import com.qihoo360.bobao.util.PrefUtils;

class AgreeClickListener implements View.OnClickListener {
    final SplashFragment fragment;

    AgreeClickListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Key matches the one SplashFragment.init reads, so later launches skip the agreement step
        // and advance on their own.
        PrefUtils.put(fragment.getActivity(),
                AccountUtil.getKeyPrefix(fragment.getActivity()) + "is_agree_protocol", true);
        fragment.enterMain();
    }
}
