/*
 * Specialises the registered-services cache for the action passed to the superclass, turning each
 * resolved service into a QihooServiceDescription or rejecting it. parseServiceAttributes reads a
 * version pair from the service's meta-data and drops the service if the pair is malformed or out
 * of range or if a stop flag file exists. Otherwise it gathers install, APK-modified and in-use
 * flag times into the description. Returning null makes the superclass skip that service.
 */
package com.qihoo360.accounts.sso.cli.impl;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.pm.ResolveInfo;
import android.os.Build;
import android.text.TextUtils;

import com.qihoo360.accounts.base.utils.BinderUtils;
import com.qihoo360.accounts.base.utils.ServiceFileUtils;

import java.io.File;
import java.lang.reflect.Field;

/**
 * 服务组建信息的缓存管理与查询 service version look：[2-1]
 *
 *
 */
public class QihooServicesCache extends RegisteredServicesCache {

    private static final String TAG = "ACCOUNT.QihooServicesCache";

    public QihooServicesCache(Context context) {
        super(context, "com.qihoo360.accounts.action.START_SERVICE");
    }

    /** 返回程序安装时的长整时间 */
    private static final long getPackageInfoFirstInstallTime(PackageInfo pi) {
        // Reads firstInstallTime by reflection, giving 0 when the field is missing, is not a Long,
        // or pi is null.
        long time = 0L;
        if (pi != null) {
            try {
                final Class<?> klass = pi.getClass();
                final Field field = klass.getField("firstInstallTime");
                final Object firstInstallTime = field.get(pi);

                if (firstInstallTime instanceof Long) {
                    time = (Long) firstInstallTime;
                }
            } catch (Exception e) {
                // field not available
            }
            return time;
        }
        return 0;
    }

    /** 解析服务组件的版本及时间信息，不可用时返回null . */
    @Override
    public QihooServiceDescription parseServiceAttributes(PackageManager pm, ResolveInfo info, String packageName) {
        String meta = null;
        try {
            meta = info.serviceInfo.metaData.getString("com.qihoo360.accounts.service.VERSION");
        } catch (Throwable e) {
            // no meta data
        }

        // Missing meta-data, a missing bundle or an empty value all end here as null.
        if (TextUtils.isEmpty(meta)) return null;

        String[] vs = meta.split("-");
        // The value must have exactly two parts: "3-1" splits to ["3", "1"], while "3-1-0" gives
        // three parts and is rejected.
        if (vs == null || vs.length != 2) return null;

        int version;
        int requiredVersion;

        // With the checks below, a pair passes only when the service version is at least 1 and the
        // required version is nonzero and at most 1: "3-1" passes, while "2-2" and "0-1" are
        // rejected; non-numeric parts make Integer.valueOf throw, which is caught to return null.
        try {
            version = Integer.valueOf(vs[0]);
            requiredVersion = Integer.valueOf(vs[1]);
            // must not be zero
            if (version == 0 || requiredVersion == 0) return null;
            // compare version
            if (version < 1 || requiredVersion > 1) return null;
        } catch (Throwable e) {
            return null;
        }

        long first_install = 0;
        long last_update = 0;
        long create_time = 0;

        PackageInfo pi0 = null;
        try {
            // If the package cannot be found, pi0 stays null and the stop-flag check and both file
            // times are skipped, leaving those times at 0.
            pi0 = BinderUtils.getPackageInfo(pm, packageName, 0);
            // 低于 GINGERBREAD_MR1 的系统不读取安装时间，均为0.
            first_install = Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD_MR1 ? getPackageInfoFirstInstallTime(pi0) : 0;
        } catch (NameNotFoundException e) {
            // package not found
        } catch (Throwable t) {
            // unknown
        }
        if (pi0 != null) {
            // An existing stop flag file for this service excludes it from the cache entirely.
            File f0 = ServiceFileUtils.getStopFlagFile(mContext, info);
            if (f0 != null && f0.exists()) {
                return null;
            }
        }

        if (pi0 != null) {
            try {
                File f1 = ServiceFileUtils.getInuseFlagFile(mContext, info);
                // File.lastModified returns 0 when the flag file does not exist, so create_time is
                // 0 for a service that never wrote it.
                create_time = f1.lastModified();
            } catch (Throwable t1) {
                // unknown
            }
            try {
                ApplicationInfo ai = info.serviceInfo.applicationInfo;
                // The APK path from the resolved service's application info supplies the time
                // stored as firstModifyTime.
                File f2 = new File(ai.sourceDir);
                last_update = f2.lastModified();
            } catch (Throwable t2) {
                // unknown
            }
        }

        return new QihooServiceDescription(packageName, version, requiredVersion, first_install, last_update, create_time);
    }
}
