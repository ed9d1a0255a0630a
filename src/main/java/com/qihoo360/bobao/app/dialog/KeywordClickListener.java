/*
 * Forwards the keyword dialog's positive button to KeywordDialog.onConfirm, whichever button id
 * arrives.
 */
package com.qihoo360.bobao.app.dialog;

import android.content.DialogInterface;

final class KeywordClickListener implements DialogInterface.OnClickListener {
    final KeywordDialog owner;

    KeywordClickListener(KeywordDialog owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        owner.onConfirm();
    }
}
