/*
 * Persists the model's account list as one encrypted JSON array in the service file directory and
 * restores it. loadAccounts reads the file, decrypts it, parses it and appends each account that
 * keeps at least one installed package. storeAccounts does the reverse through toJSON, encryption
 * and toFile. Both fill the cipher key lazily into shared static state before any other step.
 * Writes go to a temporary .new file that then replaces the .dat file, and reads fall back to the
 * .new file when no .dat file exists.
 */
package com.qihoo360.accounts.sso.svc.m;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo360.accounts.base.utils.BinderUtils;
import com.qihoo360.accounts.base.utils.DesUtil;
import com.qihoo360.accounts.base.utils.DeviceUtils;
import com.qihoo360.accounts.base.utils.MD5Util;
import com.qihoo360.accounts.base.utils.ServiceFileUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 账号持久化存储模块。
 */
class JsonStore {
    private static final String TAG = "ACCOUNT.JsonStore";
    /**
     * Cached for the process once buildKey fills it; load and store both call buildKey first, so
     * the key is set before any decrypt or encrypt.
     */
    private static String sKey = null;

    /**
     * Takes the first 8 characters of an MD5 digest over the device id concatenated with this
     * app's uid, so the key changes if either changes. A digest shorter than 8 characters falls
     * back to a fixed key.
     */
    private static final void buildKey(Context context) {
        if (TextUtils.isEmpty(sKey)) {
            String md5code = MD5Util.getMD5code(DeviceUtils.getDeviceId(context)
                    + context.getApplicationInfo().uid);
            if (md5code.length() >= 8) {
                sKey = md5code.substring(0, 8);
            } else {
                sKey = "changeme";
            }
        }
    }

    /**
     * Prefers the .dat file and falls back to .new, which remains when a write completed but the
     * rename into .dat did not. Returns null when neither exists or when reading fails partway.
     */
    private static final String fromFile(Context context) {
        if (new File(ServiceFileUtils.getPath(context) + "/qihoo360_accounts_db.dat").exists()
                || new File(ServiceFileUtils.getPath(context) + "/qihoo360_accounts_db.new")
                        .exists()) {
            String content = null;
            Writer writer = new StringWriter();
            char[] buffer = new char[1024];
            InputStream inputStream = null;
            try {
                // Existence is checked under the service path, while the stream is opened by bare
                // name through the context.
                inputStream = context.openFileInput(new File(ServiceFileUtils.getPath(context)
                        + "/qihoo360_accounts_db.dat").exists() ? "qihoo360_accounts_db.dat"
                        : "qihoo360_accounts_db.new");
                Reader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));
                int n;
                while ((n = reader.read(buffer)) != -1) {
                    writer.write(buffer, 0, n);
                }
                content = writer.toString();
            } catch (Throwable e) {
                // NO-OP
            } finally {
                try {
                    if (null != inputStream) {
                        inputStream.close();
                    }
                } catch (Throwable e) {
                    // NO-OP
                }
            }
            return content;
        } else {
            return null;
        }
    }

    /**
     * Accounts whose package references have all vanished are skipped, so an entry survives a
     * reload only while some referencing package is installed with its recorded uid.
     */
    private static final void fromJSON(ArrayList targetAccounts, List installedPackageInfos,
            JSONArray jsonArray) {
        for (int i = 0; i < jsonArray.length(); i++) {
            JSONObject obj = jsonArray.optJSONObject(i);
            if (obj != null) {
                JsonAccount account = new JsonAccount(installedPackageInfos, obj);
                if (account.getPackages() > 0) {
                    targetAccounts.add(account);
                }
            }
        }
    }

    /**
     * Appends to accounts without clearing it. A missing file, an empty decryption result, bad
     * JSON or an empty array each leave the list unchanged.
     */
    public static void loadAccounts(Context context, ArrayList accounts) {
        // create key
        buildKey(context);
        // Read to prepare a json string
        String rc = fromFile(context);
        if (!TextUtils.isEmpty(rc)) {
            rc = DesUtil.decryptDES(rc, sKey);
            if (!TextUtils.isEmpty(rc)) {
                JSONArray jsonArray = null;
                try {
                    jsonArray = new JSONArray(rc);
                } catch (Throwable e) {
                    // NO-OP
                }
                if (null != jsonArray && jsonArray.length() > 0) {
                    // The installed-package list is fetched only once there is something to
                    // rebuild, and it is shared by every account.
                    List packageList = BinderUtils.getInstalledPackages(context.getPackageManager(), 0);
                    fromJSON(accounts, packageList, jsonArray);
                }
            }
        }
    }

    /**
     * An empty list still serializes to a non-empty two-character array, so the file is rewritten
     * even when every account is gone.
     */
    public static final void storeAccounts(Context context, ArrayList accounts) {
        // create key
        buildKey(context);
        // Step.1 - prepare json string
        final String rc = toJSON(context, accounts).toString();
        if (!TextUtils.isEmpty(rc)) {
            String encrypedString = DesUtil.encryptDES(rc, sKey);
            if (!TextUtils.isEmpty(encrypedString)) {
                toFile(context, encrypedString);
            }
        }
    }

    /**
     * Writes to .new first and only then replaces .dat, so a failed write leaves the previous .dat
     * in place.
     */
    private static final void toFile(Context context, String content) {
        // Prepare the name of the file we'll be using.
        File newfile = new File(ServiceFileUtils.getPath(context) + "/qihoo360_accounts_db.new");
        // Delete the file if it already exists.
        if (newfile.exists()) {
            newfile.delete();
        }
        // Delete the file through the context as well.
        context.deleteFile("qihoo360_accounts_db.new");

        OutputStream os = null;
        boolean written = false;
        try {
            // Mode 0 is Context.MODE_PRIVATE.
            os = context.openFileOutput("qihoo360_accounts_db.new", 0);
            os.write(content.getBytes("UTF-8"));
            os.close();
            // Set only after the bytes are written and the stream closes without error; the second
            // close in the finally block then has nothing left to do.
            written = true;
        } catch (Throwable e) {
            // NO-OP
        } finally {
            try {
                if (null != os) {
                    os.close();
                }
            } catch (Throwable e) {
                // NO-OP;
            }
        }

        // Replace the old file with the newly written one.
        if (written && newfile.exists()) {
            // Deleting .dat before the rename leaves a moment where only .new exists, which
            // fromFile covers by reading .new.
            File oldfile = new File(ServiceFileUtils.getPath(context) + "/qihoo360_accounts_db.dat");
            if (oldfile.exists()) {
                oldfile.delete();
            }
            newfile.renameTo(oldfile);
        }
    }

    /**
     * Fetches installed packages once and lets each account write only references that are still
     * installed.
     */
    private static final JSONArray toJSON(Context context, ArrayList accounts) {
        final JSONArray result = new JSONArray();
        if (accounts != null) {
            List packageList = BinderUtils.getInstalledPackages(context.getPackageManager(), 0);
            for (int i = 0; i < accounts.size(); i++) {
                JsonAccount account = (JsonAccount) accounts.get(i);
                result.put(account.buildJSON(packageList));
            }
        }
        return result;
    }
}
