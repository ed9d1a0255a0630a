package com.qihoo360.bobao.util;

import android.content.Context;

/** Other name of {@link ToastUtils}, with the short forms its callers use. */
public class ToastUtil extends ToastUtils {

    public static void show(Context context, String text) {
        showCustomToast(context, text);
    }

    public static void showMessage(Context context, String text) {
        showCustomToast(context, text);
    }
}
