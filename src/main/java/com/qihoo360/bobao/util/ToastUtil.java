package com.qihoo360.bobao.util;

import android.content.Context;

/** Other name of {@link ToastUtils}, with the short form its callers use. */
public class ToastUtil {

    public static void show(Context context, String text) {
        ToastUtils.showCustomToast(context, text);
    }
}
