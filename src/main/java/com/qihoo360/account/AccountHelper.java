package com.qihoo360.account;

import android.content.Context;

import com.qihoo360.accounts.QihooAccount;

import org.json.JSONObject;

/**
 * Keeps the account the app is signed in with.
 */
public class AccountHelper {

    private static final String PREFS = "qihoo360_account";
    private static final String KEY_CURRENT = "current";

    /** The saved account, or null. */
    public static QihooAccount loadAccount(Context context) {
        String json = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(KEY_CURRENT, null);
        try {
            return json == null ? null : new QihooAccount(new JSONObject(json));
        } catch (Exception e) {
            return null;
        }
    }

    /** Saves the account; null forgets it. */
    public static void saveAccount(Context context, QihooAccount account) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putString(KEY_CURRENT, account == null ? null : account.toJSONObject().toString()).commit();
    }
}
