/*
 * Builds and shows the app-update alert from an UpdateInfo. The title joins a string resource with
 * the version name, and the message shows the apkMd5 field. When forceUpdate is set, the user has
 * no way to cancel. The update button hands off to DownloadClickListener, which starts the
 * download.
 */
package com.qihoo360.bobao.app.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.model.UpdateInfo;

public class DownloadDialog extends BaseAlertDialog {
    static final boolean DEBUG = false;

    public DownloadDialog(Context context) {
        super(context);
    }

    public DownloadDialog(Context context, int theme) {
        super(context, theme);
    }

    public DownloadDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }


    public static AlertDialog show(Context context, UpdateInfo info) {
        // The DownloadDialog instance only supplies the context and strings; the AlertDialog built
        // from it is what appears. buildDialog returns null for a null info, so callers must pass
        // a non-null info.
        AlertDialog dialog = new DownloadDialog(context).buildDialog(info);
        dialog.show();
        return dialog;
    }

    private AlertDialog buildDialog(UpdateInfo info) {
        if (info == null) {
            return null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(getString(R.string.title_find_new_version) + " " + info.versionName);
        builder.setMessage(info.apkMd5);
        // With forceUpdate the dialog is neither cancelable nor given a cancel button, which
        // leaves only the update button.
        builder.setCancelable(!info.forceUpdate);

        if (!info.forceUpdate) {
            builder.setNegativeButton(getString(R.string.btn_cancel), null);
        }
        builder.setPositiveButton(getString(R.string.btn_update), new DownloadClickListener(this, info));

        return builder.create();
    }


}
