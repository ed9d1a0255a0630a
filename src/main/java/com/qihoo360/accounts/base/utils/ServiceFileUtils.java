package com.qihoo360.accounts.base.utils;

import android.content.Context;
import android.content.pm.ResolveInfo;

import java.io.File;
import java.io.FileOutputStream;

public class ServiceFileUtils {

    private static final String TAG = "ACCOUNT.ServiceFlagUtils";

    private static final String INVALID_PATH = "/invalid_file_path";

    private static String sDataDir = null;
    private static String sFilesDir = null;

    public static final void deleteAccountsFile(Context context) {
        final File af = new File(getPath(context) + "/qihoo360_accounts_db.dat");
        af.delete();
    }

    /**
     * Delete the inuse flag file.
     * @param context
     */
    public static final void deleteInuseFlagFile(Context context) {
        final File iff = new File(getPath(context) + "/qihoo360_accounts_inuse.ini");
        iff.delete();
    }

    /**
     * Delete the stop flag file.
     * 
     * @param context
     */
    public static final void deleteStopFlagFile(Context context) {
        final File iff = new File(getPath(context) + "/qihoo360_accounts_stop.ini");
        iff.delete();
    }

    /**
     * Get the flag file.
     * 
     * @param context
     * @param ri
     * @param fileName
     * @return
     */
    private static final File getFlagFile(Context context, ResolveInfo ri,
            String fileName) {
        if (sDataDir == null) {
            sDataDir = context.getApplicationInfo().dataDir;
        }
        if (sFilesDir == null) {
            sFilesDir = getPath(context);
            if (sFilesDir.equals(INVALID_PATH))
                return null;
        }
        String filesDir = sFilesDir.replace(sDataDir,
                ri.serviceInfo.applicationInfo.dataDir);
        return new File(filesDir + "/" + fileName);
    }

    /**
     * Get the service inuse flag file.
     * 
     * @param context
     * @return
     */
    public static final File getInuseFlagFile(Context context,
            ResolveInfo ri) {
        return getFlagFile(context, ri, "qihoo360_accounts_inuse.ini");
    }

    /**
     * Get the accounts service used path.
     * 
     * @param context
     * @return
     */
    public static final String getPath(Context context) {
        String res = INVALID_PATH;
        try {
            res = context.getFilesDir().getPath();
        } catch (Throwable th) {
        }
        return res;
    }

    /**
     * Get the local stop flag file.
     * 
     * @param context
     * @return
     */
    public static final File getStopFlagFile(Context context) {
        return new File(getPath(context) + "/qihoo360_accounts_stop.ini");
    }

    /**
     * Get the service stop flag file.
     * 
     * @param context
     * @param ri
     * @return
     */
    public static final File getStopFlagFile(Context context,
            ResolveInfo ri) {
        return getFlagFile(context, ri, "qihoo360_accounts_stop.ini");
    }

    /**
     * Initialize the flag file.
     * 
     * @param context
     * @param fileName
     */
    private static final void initFlagFile(Context context,
            String fileName) {
        final String inuseFlagFileName = getPath(context) + "/" + fileName;
        if (!new File(inuseFlagFileName).exists()) {
            FileOutputStream fos = null;
            try {
                fos = context
                        .openFileOutput(fileName, Context.MODE_WORLD_READABLE);
                fos.write(context.getApplicationInfo().packageName.getBytes());
            } catch (Throwable th) {
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (Throwable th) {
                }
            }
        }
    }

    /**
     * Initialize the inuse flag file.
     * 
     * @param context
     */
    public static final void initInuseFlagFile(Context context) {
        initFlagFile(context, "qihoo360_accounts_inuse.ini");
    }

    /**
     * Initialize the stop flag file.
     * 
     * @param context
     */
    public static final void initStopFlagFile(Context context) {
        initFlagFile(context, "qihoo360_accounts_stop.ini");
    }

}
