/*
 * Shows the nickname row of a SendCommentDialog while the anonymity box is checked and hides it
 * otherwise.
 */
package com.qihoo360.bobao.app.fragment;

import android.view.View;
import android.widget.CompoundButton;

class AnonymityCheckListener implements CompoundButton.OnCheckedChangeListener {
    final SendCommentDialog dialog;

    AnonymityCheckListener(SendCommentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The row is set to GONE rather than INVISIBLE, so when hidden it takes no space in the
        // dialog layout.
        if (isChecked) {
            dialog.nicknameLayout.setVisibility(View.VISIBLE);
        } else {
            dialog.nicknameLayout.setVisibility(View.GONE);
        }
    }
}
