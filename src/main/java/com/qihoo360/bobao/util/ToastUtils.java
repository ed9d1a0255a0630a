/*
 * Shows toasts in a default or a custom layout. Every public entry point funnels into
 * showToastOfType with a type, which runs dispatchToastOfType directly on the main thread and
 * otherwise posts a ToastRunnable to the Activity. Each type keeps one static Toast built from the
 * application context, and later calls update and reshow that same instance.
 */
package com.qihoo360.bobao.util;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo360.bobao.R;

/**
 * 提供默认的Toast封装，同时提供了自定义的Toast显示以及限制重复信息点击刷新显示等特性。
 */
public final class ToastUtils {
    static final boolean DEBUG = false;
    /**
     * Type codes carried through ToastRunnable and switched on in dispatchToastOfType.
     */
    private static final int TYPE_DEFAULT = 1;
    private static final int TYPE_CUSTOM = 2;
    private static Toast toast;
    private static Toast customToast;

    private ToastUtils() {
    }

    /**
     * 显示Toast
     */
    public static void showToast(Context context, CharSequence text, boolean longDuration) {
        showToastOfType(context, text, longDuration, TYPE_DEFAULT);
    }

    /**
     * 显示对应类型的Toast（{@link ToastUtils#TYPE_DEFAULT}和{@link ToastUtils#TYPE_CUSTOM}）
     */
    static void showToastOfType(Context context, CharSequence text, boolean longDuration, int toastType) {
        // Off the main thread, a toast is posted only when the context is an Activity; any other
        // context is dropped without showing anything.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            if (context instanceof Activity) {
                ((Activity) context).runOnUiThread(new ToastRunnable(context, text, longDuration, toastType));
            }

        } else {
            dispatchToastOfType(context, text, longDuration, toastType);
        }
    }

    public static void showToast(Fragment fragment, CharSequence text) {
        if (fragment != null) {
            // Goes to the default style, while showShortToast(Fragment) goes to the custom one. A
            // detached fragment passes a null activity, which on the main thread makes
            // showDefaultToast throw.
            showShortToast(fragment.getActivity(), text);
        }
    }

    /**
     * 显示短时间的Toast
     */
    public static void showShortToast(Context context, CharSequence text) {
        showToast(context, text, false);
    }

    /**
     * 显示默认样式的Toast,同时限制重复Toast疯狂刷屏，即应该只保持最新一条消息。
     */
    static void showDefaultToast(Context context, CharSequence text, boolean longDuration) {
        // Unlike the custom path, a null context throws here instead of being logged.
        if (context == null) {
            throw new IllegalArgumentException("context can not be null");
        }

        if (text == null) {
            text = "";
        }

        if (toast == null) {
            final int toastDuration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            toast = Toast.makeText(context.getApplicationContext(), text, toastDuration);
        } else {
            toast.setText(text);
            final int toastDuration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            toast.setDuration(toastDuration);
        }

        toast.show();
    }

    /**
     * 显示对应类型的Toast
     */
    static void dispatchToastOfType(Context context, CharSequence text, boolean longDuration, int toastType) {
        // Unknown type codes match no case and show nothing.
        switch (toastType) {
            case TYPE_DEFAULT:
                showDefaultToast(context, text, longDuration);
                break;

            case TYPE_CUSTOM:
                showCustomToastView(context, text, longDuration);
                break;
        }
    }

    public static void showShortToast(Fragment fragment, CharSequence text) {
        if (fragment != null) {
            showCustomToast(fragment.getActivity(), text);
        }
    }

    /**
     * 显示用户自定义的Toast样式(短显示)
     */
    public static void showCustomToast(Context context, CharSequence text) {
        showCustomToast(context, text, false);
    }

    /**
     * 显示用户自定义的Toast样式
     */
    public static void showCustomToast(Context context, CharSequence text, boolean longDuration) {
        showToastOfType(context, text, longDuration, TYPE_CUSTOM);
    }

    /**
     * 显示自定义的Toast样式，同样限制重复信息点击带来的重复刷新显示。
     */
    static void showCustomToastView(Context context, CharSequence text, boolean longDuration) {
        if (context != null) {
            if (text == null) {
                text = "";
            }

            if (customToast == null) {
                customToast = new Toast(context.getApplicationContext());
                LayoutInflater inflater = LayoutInflater.from(context.getApplicationContext());
                // The inflated root is cast straight to TextView, so the layout's root must be a
                // TextView or this throws ClassCastException. Later calls reach the same TextView
                // through getView.
                View toastView = inflater.inflate(R.layout.layout_toast, null, false);
                TextView toastTextView = (TextView) toastView;
                customToast.setView(toastView);
                toastTextView.setText(text);

            } else {
                TextView textView = (TextView) customToast.getView();
                textView.setText(text);
            }

            int duration = longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT;
            customToast.setDuration(duration);
            // Duration and gravity are reapplied on every call, so the shared toast always shows
            // centered with no offset.
            customToast.setGravity(Gravity.CENTER, 0, 0);
            customToast.show();
        } else {
            // A null context is only logged, so callers get no exception on this path.
            Logger.printError("context can not be null");
        }
    }
}
