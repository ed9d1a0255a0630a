/*
 * Button listener that stores true under the given preference key, marking a one-time message as
 * seen.
 */
package com.qihoo360.bobao.app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo360.bobao.util.PrefUtils;

final class DismissFlagListener implements DialogInterface.OnClickListener {
    final Context context;
    final String key;

    DismissFlagListener(Context context, String key) {
        this.context = context;
        this.key = key;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The which argument is ignored; any press sets the flag.
        PrefUtils.putBoolean(context, key, true);
    }
}
