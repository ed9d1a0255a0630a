/*
 * Wraps Intent extra getters so that a null intent reads as null, or as the given default, instead
 * of throwing.
 */
package com.qihoo360.bobao.util;

import android.content.Intent;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * Intent extras that read as null (or the default) from a null intent.
 */
public class IntentUtil {

    public static Object getExtra(Intent intent, String key) {
        // The second check covers a non-null intent that carries no extras bundle at all.
        return intent == null || intent.getExtras() == null ? null : intent.getExtras().get(key);
    }

    public static Parcelable getParcelableExtra(Intent intent, String key) {
        return intent == null ? null : intent.getParcelableExtra(key);
    }

    public static String getStringExtra(Intent intent, String key) {
        return intent == null ? null : intent.getStringExtra(key);
    }

    public static ArrayList<String> getStringArrayListExtra(Intent intent, String key) {
        return intent == null ? null : intent.getStringArrayListExtra(key);
    }

    /**
     * def comes back both for a null intent and, through Intent.getIntExtra, when the key is
     * absent.
     */
    public static int getIntExtra(Intent intent, String key, int def) {
        return intent == null ? def : intent.getIntExtra(key, def);
    }
}
