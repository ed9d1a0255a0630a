/*
 * Stores four token values in one SharedPreferences file and reads them back. saveToken writes the
 * values of hW, hX, hY and hZ under uid, access_token, refresh_token and expires_in. loadToken
 * rebuilds a b from those keys, and clearToken empties the file.
 */
package com.qihoo360.bobao.admin.third;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.a.b;

public class WeiboTokenStore {

    private static final String KEY_UID = "uid";
    private static final String KEY_ACCESS_TOKEN = "access_token";
    private static final String KEY_EXPIRES_IN = "expires_in";
    private static final String PREFS_NAME = "com_weibo_sdk_android";
    private static final String KEY_REFRESH_TOKEN = "refresh_token";

    public static void saveToken(Context context, b token) {
        // A null context or token writes nothing.
        if (context == null || token == null) {
            return;
        }

        SharedPreferences pref =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString(KEY_UID, token.hW());
        editor.putString(KEY_ACCESS_TOKEN, token.hX());
        editor.putString(KEY_REFRESH_TOKEN, token.hY());
        editor.putLong(KEY_EXPIRES_IN, token.hZ());

        // commit writes synchronously, so a loadToken right after sees the new values.
        editor.commit();
    }

    public static void clearToken(Context context) {
        if (context == null) {
            return;
        }

        SharedPreferences pref =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        SharedPreferences.Editor editor = pref.edit();
        // Clears every key in the file, not only the four written here.
        editor.clear();
        editor.commit();
    }

    public static b loadToken(Context context) {
        b token = null;

        // Only a null context yields null; otherwise a b is always returned.
        if (context == null) {
            return token;
        }

        token = new b();

        SharedPreferences pref =
                context.getSharedPreferences(PREFS_NAME, Context.MODE_APPEND);
        // Keys that were never saved load as the defaults given here.
        token.bg(pref.getString(KEY_UID, ""));
        token.bh(pref.getString(KEY_ACCESS_TOKEN, ""));
        token.bi(pref.getString(KEY_REFRESH_TOKEN, ""));
        token.B(pref.getLong(KEY_EXPIRES_IN, 0));

        return token;
    }
}
