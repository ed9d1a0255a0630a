/*
 * Opens the app protocol page in BrowserActivity when the protocol text on the splash screen is
 * tapped, passing the page address in the url extra.
 */
package com.qihoo360.bobao.app.fragment;

import android.content.Intent;
import android.view.View;

import com.qihoo360.bobao.app.activity.BrowserActivity;

class ProtocolClickListener implements View.OnClickListener {

    final HomeFragment2 fragment;

    ProtocolClickListener(HomeFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), BrowserActivity.class);
        intent.putExtra("url", "http://m.app.example/appservice/appprotocol");
        fragment.startActivity(intent);
    }
}
