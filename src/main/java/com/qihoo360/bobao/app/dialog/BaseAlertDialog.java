/*
 * Base alert dialog that sends clicks from chosen views back to the dialog itself and reads string
 * resources through the dialog's context. bindViews passes the views to an ActivityUtils instance,
 * fetched on first use, which registers this dialog as their click listener, so their clicks
 * arrive in onClick.
 */
package com.qihoo360.bobao.app.dialog;

import android.content.Context;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.qihoo360.bobao.R;
import com.qihoo360.bobao.app.helper.ActivityUtils;

public class BaseAlertDialog extends AlertDialog implements View.OnClickListener {
    public BaseAlertDialog(Context context) {
        // The one-argument form always applies the AppCompat light alert theme.
        super(context, R.style.Theme_AppCompat_Light_Dialog_Alert);
    }

    public BaseAlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public BaseAlertDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Receives clicks from views passed to bindViews; it does nothing here.
     */
    @Override
    public void onClick(View v) {

    }

    public void bindViews(View... views) {
        getBinder().setOnClickListeners(this, views);
    }

    private ActivityUtils binder;

    /**
     * Fetched on the first call and cached in binder, so later calls reuse the same reference.
     */
    public ActivityUtils getBinder() {
        if (binder == null) {
            binder = ActivityUtils.getInstance();
        }
        return binder;
    }

    public String getString(int resId) {
        return getContext().getString(resId);
    }

}
