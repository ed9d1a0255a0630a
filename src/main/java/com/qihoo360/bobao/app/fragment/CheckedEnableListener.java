/*
 * Ties the splash go button's enabled state to the agreement checkbox, so the button can only be
 * pressed while the box is checked.
 */
package com.qihoo360.bobao.app.fragment;

import android.widget.CompoundButton;
import android.widget.TextView;

class CheckedEnableListener implements CompoundButton.OnCheckedChangeListener {
    final SplashFragment fragment;
    final TextView button;

    CheckedEnableListener(final SplashFragment fragment, TextView button) {
        this.fragment = fragment;
        this.button = button;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        button.setEnabled(isChecked);
    }
};
