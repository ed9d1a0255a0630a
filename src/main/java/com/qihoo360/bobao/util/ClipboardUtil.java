/*
 * Static helpers over system services: clipboard copy, showing and hiding the soft keyboard,
 * clearing input, a running-service check, a launcher shortcut broadcast, and a check that the
 * downloads provider is enabled. Each call fetches its service from the given context, and none of
 * them keeps state.
 */
package com.qihoo360.bobao.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Clipboard, soft keyboard, launcher shortcut and service helpers.
 */
public class ClipboardUtil {

    public static void copy(Context context, String text) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clip has a null label, and the text replaces whatever clip was there before.
        cm.setPrimaryClip(ClipData.newPlainText(null, text));
    }

    /** Shows the keyboard with the dialog and resizes the window for it. */
    public static void adjustInput(Window window) {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Delegates to clearInput with the same two flags.
     */
    public static void adjustInput(EditText input, boolean clearText, boolean hideInput) {
        clearInput(input, clearText, hideInput);
    }

    public static void clearInput(EditText input, boolean clearText, boolean hideInput) {
        // The flags act independently. For example, (false, true) keeps the text and only hides
        // the keyboard.
        if (clearText) input.setText("");
        if (hideInput) hideInput(input);
    }

    public static void hideInput(EditText input) {
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the field's window token, so the field has to be attached to a window for the
        // keyboard to hide.
        imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
    }

    public static void showSoftInput(EditText input) {
        InputMethodManager imm = (InputMethodManager) input.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a request that the input method may decline.
        imm.showSoftInput(input, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Compares full class names. Integer.MAX_VALUE asks for every running service the system
        // reports, which on recent Android versions covers only this app's own services.
        for (ActivityManager.RunningServiceInfo info : am.getRunningServices(Integer.MAX_VALUE)) {
            if (info.service.getClassName().equals(className)) return true;
        }
        return false;
    }

    /** Asks the launcher for a home-screen shortcut that starts the given activity. */
    public static void createShortcut(Activity activity, String name, int iconRes, Class<?> target) {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(activity, target);
        // The "duplicate" extra set to false asks launchers that honour it not to add a second
        // identical shortcut.
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT")
                .putExtra(Intent.EXTRA_SHORTCUT_NAME, name)
                .putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(activity, iconRes))
                .putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch)
                .putExtra("duplicate", false);
        activity.sendBroadcast(shortcut);
    }

    /** False when the phone's download service is switched off. */
    public static boolean isDownloadAllowed(Context context) {
        try {
            // Reads the enabled state of the system downloads provider package. DEFAULT and
            // ENABLED both count as allowed.
            int state = context.getPackageManager().getApplicationEnabledSetting("com.android.providers.downloads");
            return state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_USER
                    && state != PackageManager.COMPONENT_ENABLED_STATE_DISABLED_UNTIL_USED;
        } catch (IllegalArgumentException e) {
            // getApplicationEnabledSetting throws this when the package is not installed, and that
            // case is treated as allowed.
            return true;
        }
    }
}
