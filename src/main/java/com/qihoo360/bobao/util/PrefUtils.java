/*
 * Reads and writes the app's settings in the default SharedPreferences of the given context, and
 * every call goes through prefs(). Writes go through put, which picks the typed Editor method from
 * the value's runtime type.
 */
package com.qihoo360.bobao.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * The app's settings, kept in its default SharedPreferences.
 */
public class PrefUtils {

    static SharedPreferences prefs(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    public static boolean getBoolean(Context context, String key, boolean def) {
        return prefs(context).getBoolean(key, def);
    }

    public static long getLong(Context context, String key, long def) {
        return prefs(context).getLong(key, def);
    }

    public static String getString(Context context, String key, String def) {
        return prefs(context).getString(key, def);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        put(context, key, value);
    }

    /** Stores a Boolean, Long, Integer or String (anything else as its string). */
    public static void put(Context context, String key, Object value) {
        // A new editor is opened for each call, so each put writes and applies exactly one key.
        SharedPreferences.Editor editor = prefs(context).edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            // A null value is written as a null string, which SharedPreferences treats the same as
            // removing the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the caller does not wait on storage.
        editor.apply();
    }
}
