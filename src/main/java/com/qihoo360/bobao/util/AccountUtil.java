package com.qihoo360.bobao.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * The app's package facts (version) and the install of a downloaded update.
 */
public class AccountUtil {

    static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        return getVersionCode(context, context.getPackageName());
    }

    public static int getVersionCode(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? 0 : info.versionCode;
    }

    public static String getVersionName(Context context, String packageName) {
        PackageInfo info = getPackageInfo(context, packageName);
        return info == null ? "" : info.versionName;
    }

    /** Prefix of settings that hold for one version of the app, such as the accepted agreement. */
    public static String getKeyPrefix(Context context) {
        return getVersionName(context, context.getPackageName());
    }

    /** A downloaded file is a valid update when it is an archive of this app's package. */
    public static boolean isValidApk(Context context, Uri uri) {
        if (!"file".equals(uri.getScheme())) {
            return true; // a DownloadManager content uri: the installer checks it
        }
        PackageInfo info = context.getPackageManager().getPackageArchiveInfo(uri.getPath(), 0);
        return info != null && context.getPackageName().equals(info.packageName);
    }

    public static void installApk(Context context, Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        context.startActivity(intent);
    }
}
