package com.qihoo360.accounts.sso.cli.impl;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

/**
 * A cache of registered services. This cache is built by interrogating the
 * {@link PackageManager} on the given filter action intent. The actual type
 * and attributes of the services are hidden (we'll leave them untyped).
 *
 * <p>
 * Registered services and their availability can change at runtime. To stay
 * up-to-date this class monitors any packages that are installed, updated or
 * removed. When some packages change it blows away the cache and re-fetches the
 * service information.
 */
public abstract class RegisteredServicesCache {

    private static final String TAG = "ACCOUNT.RegisteredServicesCache";

    /** Context. */
    protected final Context mContext;

    /**
     * Filter from package-manager.
     */
    private final String mFilterAction;

    /** The list of parsed {@link ServiceInfo} entries. */
    private List mServices;

    /** Special private object lock when modified mServices. */
    private final Object mServicesLock = new Object();

    /**
     * Interface for parsing services provide by {@link PackageManager}.
     */
    public abstract Object parseServiceAttributes(PackageManager pm,

                                                  ResolveInfo info,

                                                  String packageName);

    /**
     * Simple helper while using ServiceInfo.
     */
    public static class ServiceInfo {

        /** 组件参数. */
        public final Object type;

        /** 组件. */
        public final ComponentName componentName;

        /**
         * The uid of the application that owns the service.
         */
        public final int uid;

        /**
         * Entries are only created inside this class, by parseServiceInfo.
         */
        private ServiceInfo(Object type, ComponentName componentName, int uid) {
            this.type = type;
            this.componentName = componentName;
            this.uid = uid;
        }

        /**
         * 组件参数描述。
         *
         * @see java.lang.Object#toString()
         */
        @Override
        public String toString() {
            return "ServiceInfo: " + type + ", " + componentName + ", uid " + uid;
        }
    }

    /**
     * Receiver for package changes.
     *
     */
    private final AtomicReference mReceiver;

    /**
     * Constructor.
     *
     */
    public RegisteredServicesCache(Context context, String filterAction) {

        // mContext must be set before generateServicesMap, because subclass parseServiceAttributes
        // reads it. That call runs during this constructor, before subclass fields are
        // initialized.
        this.mContext = context;
        this.mFilterAction = filterAction;

        // Register this instance for package Install/Upgrade/
        // Remove/change-of-availability operations
        // that occur in the system. These actions will trigger
        // reevaluation of the installed packages.
        generateServicesMap();

        BroadcastReceiver r = new BroadcastReceiver() {

            /**
             * {@inheritDoc}
             */
            @Override
            public void onReceive(Context context1, Intent intent) {
                // Every package broadcast rebuilds the whole list, not only the changed package.
                generateServicesMap();
            }
        };

        // Keeping the receiver in an AtomicReference lets getAndSet in close hand it to exactly
        // one caller.
        mReceiver = new AtomicReference(r);
        IntentFilter pkgFilter = new IntentFilter();
        pkgFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        pkgFilter.addAction(Intent.ACTION_PACKAGE_CHANGED);
        pkgFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        // Package broadcasts carry a package: data URI. Without this scheme the filter would match
        // none of them.
        pkgFilter.addDataScheme("package");

        // Register for package-changes.
        mContext.registerReceiver(r, pkgFilter);
    }

    /** 释放缓存对象. */
    public void close() {
        // Second and later calls get null and do nothing, so close may be called repeatedly and
        // again from finalize.
        BroadcastReceiver r = (BroadcastReceiver) mReceiver.getAndSet(null);
        if (null != r) {
            try {
                mContext.unregisterReceiver(r);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /** 如果没有被及时关闭. */
    @Override
    protected void finalize() throws Throwable {

        // unregister the receiver
        if (mReceiver.get() != null) {
            // is registered, but is lost !!!
        }

        // and close the service
        this.close();

        // Calling close here unregisters the receiver for instances that were never closed
        // explicitly.
        super.finalize();
    }

    /** 获取当前系统安装的服务组件列表. */
    final void generateServicesMap() {

        final PackageManager pm = mContext.getPackageManager();
        // The new list is built outside the lock so package manager queries do not block
        // getAllServices.
        final ArrayList<ServiceInfo> services = new ArrayList<ServiceInfo>();
        final Intent i = new Intent(mFilterAction);
        final List<ResolveInfo> resolveInfos = pm.queryIntentServices(i, PackageManager.GET_META_DATA);

        for (ResolveInfo resolveInfo : resolveInfos) {

            // 解析组件及组件参数对象
            ServiceInfo info = parseServiceInfo(resolveInfo);
            if (info == null) {
                // the service could not be parsed
                continue;
            }

            services.add(info);
        }

        // The list is replaced as a whole under the lock, so readers never see it half built.
        synchronized (mServicesLock) {
            // replace entire services list
            mServices = new ArrayList();
            for (ServiceInfo info : services) {
                mServices.add(info);
            }
        }
    }

    /** Process intent filter. */
    private ServiceInfo parseServiceInfo(ResolveInfo service) {
        android.content.pm.ServiceInfo si = service.serviceInfo;
        // A null from parseServiceAttributes means the service is left out of the cache.
        Object type = parseServiceAttributes(mContext.getPackageManager(), service, si.packageName);
        if (type == null) {
            return null;
        }

        ComponentName componentName = new ComponentName(si.packageName, si.name);
        int uid = service.serviceInfo.applicationInfo.uid;

        return new ServiceInfo(type, componentName, uid);
    }

    /** Get all filed services. */
    public List getAllServices() {
        synchronized (mServicesLock) {
            // A copy is returned, so callers may change it without touching the cache.
            return new ArrayList(mServices);
        }
    }
}
