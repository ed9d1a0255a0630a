/*
 * A dialog click handler that stores Boolean true under the preference key it was built with,
 * whichever button was pressed.
 */
package com.qihoo360.bobao.app.dialog;

import android.content.Context;
import android.content.DialogInterface;

import com.qihoo360.bobao.util.PrefUtils;

final class DontRemindListener implements android.content.DialogInterface.OnClickListener {
    final Context context;
    final String prefKey;

    DontRemindListener(Context context, String prefKey)
    {
        this.context = context;
        this.prefKey = prefKey;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        PrefUtils.put(context, prefKey, Boolean.valueOf(true));
    }
}
