/*
 * Same click-binding base as the alert variant, but built on AppCompatDialog, which uses the
 * default theme unless one is passed. bindViews routes the given views through a cached
 * ActivityUtils instance so this dialog becomes their click listener.
 */
package com.qihoo360.bobao.app.dialog;

import android.content.Context;
import android.support.v7.app.AppCompatDialog;
import android.view.View;

import com.qihoo360.bobao.app.helper.ActivityUtils;

public class BaseDialog extends AppCompatDialog implements View.OnClickListener {
    public BaseDialog(Context context) {
        super(context);
    }

    public BaseDialog(Context context, int theme) {
        super(context, theme);
    }

    public BaseDialog(Context context, boolean cancelable, OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    /**
     * Target of clicks from views given to bindViews; empty by default.
     */
    @Override
    public void onClick(View v) {

    }

    public void bindViews(View... views) {
        getBinder().setOnClickListeners(this, views);
    }

    private ActivityUtils binder;

    /**
     * Caches the ActivityUtils instance on the first call.
     */
    public ActivityUtils getBinder() {
        if (binder == null) {
            binder = ActivityUtils.getInstance();
        }
        return binder;
    }

}
