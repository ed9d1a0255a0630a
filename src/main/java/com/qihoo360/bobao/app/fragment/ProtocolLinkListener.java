/*
 * Opens the service protocol page in the in-app browser when the splash screen's protocol link is
 * tapped, passing the page address as the "url" extra.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.Intent;
import android.view.View;

import com.qihoo360.bobao.app.activity.BrowserActivity;

class ProtocolLinkListener implements View.OnClickListener {
    final SplashFragment fragment;

    ProtocolLinkListener(SplashFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), BrowserActivity.class);
        intent.putExtra("url", "http://m.portal.example/appservice/appprotocol");
        fragment.startActivity(intent);
    }
}
