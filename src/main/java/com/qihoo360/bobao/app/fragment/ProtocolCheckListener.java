/*
 * Keeps the go button on the protocol screen enabled exactly while the agreement checkbox is
 * checked; unchecking disables it again.
 */
package com.qihoo360.bobao.app.fragment;

import android.widget.CompoundButton;
import android.widget.TextView;

class ProtocolCheckListener implements CompoundButton.OnCheckedChangeListener {

    final HomeFragment2 fragment;
    final TextView goButton;

    ProtocolCheckListener(HomeFragment2 fragment, TextView goButton) {
        this.fragment = fragment;
        this.goButton = goButton;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        goButton.setEnabled(isChecked);
    }
}
