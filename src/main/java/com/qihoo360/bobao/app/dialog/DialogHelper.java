/*
 * Static helpers that build dialogs in the app's light alert style and show them at once: a
 * loading box with a message, a one-button message alert, any layout, and a message shown only
 * until it is acknowledged under a preference key. showOnce pairs showMessage with
 * DismissFlagListener, which records the key when the button is pressed so later calls skip the
 * alert.
 */
package com.qihoo360.bobao.app.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatDialog;
import android.support.v7.widget.AppCompatTextView;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.util.PrefUtils;

public class DialogHelper {
    private DialogHelper() {
    }

    public static AppCompatDialog showLoading(Context context, CharSequence message) {
        AppCompatDialog dialog = new AppCompatDialog(context, R.style.AppTheme_Dialog_Alert_Light);
        // The dialog is shown first and then given its layout; the lookup that follows expects
        // layout_loading to contain a dlg_content view of type AppCompatTextView, or the cast
        // fails.
        dialog.show();
        dialog.setContentView(R.layout.layout_loading);
        AppCompatTextView messageView = (AppCompatTextView) dialog.findViewById(R.id.dlg_content);
        messageView.setText(message);
        return dialog;
    }


    public static void showMessage(Context context, String message, DialogInterface.OnClickListener listener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.AppTheme_Dialog_Alert_Light);
        builder.setMessage(message);
        builder.setPositiveButton("知道了", listener);
        // The dialog is not cancelable, so the positive button is the only way to close it, and
        // listener runs on that press.
        builder.setCancelable(false);
        builder.create().show();
    }


    public static AppCompatDialog showLayout(Context context, int layoutId) {
        AppCompatDialog dialog = new AppCompatDialog(context, R.style.AppTheme_Dialog_Alert_Light);
        dialog.setContentView(layoutId);
        dialog.show();
        return dialog;
    }

    /**
     * Reads the flag under key, defaulting to false, and shows the alert only while it is false.
     * The alert cannot be cancelled, so the flag is set exactly when the user presses its button.
     */
    public static void showOnce(Context context, String key, String message) {
        boolean got = PrefUtils.getBoolean(context, key, false);
        if (!got) {
            DialogHelper.showMessage(context, message,
                    new DismissFlagListener(context, key));
        }
    }
}
