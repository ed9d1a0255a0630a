/*
 * Stores QihooAccount records in a SharedPreferences file, one entry per account keyed by its
 * mQID, with the account's JSON DES-encrypted under a per-device key. buildKey derives that key
 * once and caches it statically, so all instances and preference file names share it; addAccount
 * and getSavedAccounts call it first, while isAccountSaved and removeAccount only touch entry keys
 * and need no key.
 */
package com.qihoo360.accounts.base.common;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.QihooAccount;
import com.qihoo360.accounts.base.utils.DesUtil;
import com.qihoo360.accounts.base.utils.DeviceUtils;
import com.qihoo360.accounts.base.utils.MD5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class DefaultLocalAccounts implements ILocalAccountsCallback {
    private static final String TAG = "ACCOUNT.LocalAccounts";
    private String mSpName = "qihoo360_accounts_local";
    /**
     * Set on the first buildKey call and never recomputed, even if a different Context is passed
     * later.
     */
    private static String sKey;

    private static final void buildKey(Context context) {
        if (TextUtils.isEmpty(sKey)) {
            String sf = DeviceUtils.getDeviceId(context) + context.getApplicationInfo().uid;
            sf = MD5Util.getMD5code(sf);
            // Uses the first 8 characters of the digest, e.g. a 32-character digest yields its
            // leading 8; a shorter result falls back to the fixed key.
            if (sf.length() >= 8) {
                sKey = sf.substring(0, 8);
            } else {
                sKey = "qihoo360";
            }
        }
    }

    /**
     * Same value as Context.MODE_MULTI_PROCESS, so preferences are reloaded when another process
     * may have written them.
     */
    private static final int MODE_MULTI_PROCESS = 0x0004;

    @Override
    public void addAccount(Context context, QihooAccount account) {
        buildKey(context);
        if (account == null || TextUtils.isEmpty(account.mQID)) {
            return;
        }
        JSONObject obj = account.toJSONObject();
        if (obj == null) {
            return;
        }
        String json = obj.toString();
        if (TextUtils.isEmpty(json)) {
            return;
        }
        json = DesUtil.encryptDES(json, sKey);
        if (TextUtils.isEmpty(json)) {
            return;
        }
        // commit writes synchronously, and an existing entry for the same mQID is overwritten.
        context.getSharedPreferences(mSpName, MODE_MULTI_PROCESS).edit().putString(account.mQID, json).commit();
    }

    @Override
    public QihooAccount[] getSavedAccounts(Context context) {
        buildKey(context);
        Map<String, ?> all = context.getSharedPreferences(mSpName, MODE_MULTI_PROCESS).getAll();
        if (all == null) {
            return null;
        } else {
            Set<String> names = all.keySet();
            if (names == null) {
                return null;
            }
            List<QihooAccount> all_accounts = new ArrayList<QihooAccount>();
            for (String name : names) {
                String json = all.get(name).toString();
                // Entries that fail to decrypt or parse are skipped silently, and if none survive
                // the method returns null rather than an empty array.
                if (!TextUtils.isEmpty(json)) {
                    json = DesUtil.decryptDES(json, sKey);
                    if (!TextUtils.isEmpty(json)) {
                        try {
                            JSONObject obj = new JSONObject(json);
                            all_accounts.add(new QihooAccount(obj));
                        } catch (Throwable e) {
                        }
                    }
                }
            }
            if (all_accounts.size() <= 0) {
                return null;
            }
            QihooAccount[] accounts = new QihooAccount[all_accounts.size()];
            all_accounts.toArray(accounts);
            return accounts;
        }
    }

    @Override
    public boolean isAccountSaved(Context context, QihooAccount account) {
        // Checks only that the mQID key exists, not that its value still decrypts.
        return account == null ? false : context.getSharedPreferences(mSpName, MODE_MULTI_PROCESS).contains(account.mQID);
    }

    @Override
    public void removeAccount(Context context, QihooAccount account) {
        if (account == null || TextUtils.isEmpty(account.mQID)) {
            return;
        }
        context.getSharedPreferences(mSpName, MODE_MULTI_PROCESS).edit().remove(account.mQID).commit();
    }

    public void setSpName(String spName) {
        this.mSpName = spName;
    }

}
