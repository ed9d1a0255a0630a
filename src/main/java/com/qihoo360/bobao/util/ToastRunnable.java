/*
 * Carries one toast request from a background thread to an Activity's UI thread, where run hands
 * the captured context, text, duration flag and toast type to ToastUtils.dispatchToastOfType.
 */
package com.qihoo360.bobao.util;

import android.content.Context;

/**
 * 在UI线程中显示Toast的Runnable封装，配合runOnUiThread使用。
 */
final class ToastRunnable implements Runnable {
    final int toastType;
    final Context context;
    final CharSequence text;
    final boolean longDuration;

    ToastRunnable(Context context, CharSequence text, boolean longDuration, int toastType) {
        this.context = context;
        this.text = text;
        this.longDuration = longDuration;
        this.toastType = toastType;
    }

    @Override
    public void run() {
        ToastUtils.dispatchToastOfType(context, text, longDuration, toastType);
    }
}
