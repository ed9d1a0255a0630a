/*
 * Reads device, display and hardware facts from the Android framework through static helpers, most
 * of which take a Context and throw a RuntimeException when it is null. getDeviceId builds an
 * identifier by joining getImei, getAndroidId and getSerial and hashing the result with
 * Crypto.md5HexOfString, and getClientId returns that same value. Lookups that can fail, such as
 * Bluetooth and telephony, fall back to an empty string or a DEFAULT_ constant instead of passing
 * the error on. The private constructor keeps the class from being instantiated.
 */
package com.qihoo360.bobao.util;

import android.annotation.TargetApi;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.FeatureInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.WindowManager;

/**
 * Device util.
 */
public final class DeviceUtil {
    static final boolean DEBUG = false;
    /**
     * getImei returns this when reading the device id throws SecurityException, so the id hash
     * still gets a non-empty part.
     */
    public static final String DEFAULT_IMEI = "default_imei";
    /**
     * getSerial substitutes this when Build.SERIAL is null or empty.
     */
    public static final String DEFAULT_SERIAL = "default_serial";

    private DeviceUtil() {
    }

    /**
     * The app whether access to the specified device feature.
     * @see {@link android.content.pm.PackageManager#getSystemAvailableFeatures()} for more details please.
     */
    public static boolean hasSystemFeature(Context context, String feature) {
        if (context == null) {
            throw new RuntimeException("context cannot be null!");
        }
        // A null or empty feature name skips the scan and gives false. Otherwise the name must
        // match a reported feature exactly, with case counted.
        if (!TextUtils.isEmpty(feature)) {
            FeatureInfo[] features = context.getPackageManager().getSystemAvailableFeatures();
            if (!ArrayUtils.isEmpty(features)) {
                for (FeatureInfo info : features) {
                    if (feature.equals(info.name)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static int getActionBarSize(Context context) {
        if (context == null) {
            throw new RuntimeException("context cannot be null!");
        }
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(android.R.attr.actionBarSize, typedValue, true);
        // The resolved attribute is a complex dimension such as dp, converted to whole pixels with
        // the current display metrics.
        return TypedValue.complexToDimensionPixelSize(typedValue.data, context.getResources().getDisplayMetrics());
    }

    public static String getAndroidId(Context context) {
        if (context == null) {
            throw new RuntimeException("context cannot be null!");
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static int getMemoryClass(Context context) {
        if (context == null) {
            throw new RuntimeException("context cannot be null!");
        }
        // The memory class is the per-app heap limit in megabytes.
        return ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
    }

    public static boolean isTablet(Context context) {
        if (context == null) {
            throw new RuntimeException("context cannot be null!");
        }
        // Only the size bits of screenLayout are compared, so both large and xlarge layouts count
        // as a tablet, while small and normal do not.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static String getBluetoothAddress(Context context) {
        if (context == null) {
            throw new RuntimeException("context cannot be null!");
        }
        // An empty string covers three outcomes: no adapter, a null address, or any exception
        // while reading it.
        String ret = "";
        try {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            if (adapter != null) {
                if (adapter.getAddress() != null) {
                    ret = adapter.getAddress();
                }
            }
        } catch (Exception e) {
            ret = "";
        }
        return ret;
    }

    public static String getSerial() {
        return TextUtils.isEmpty(Build.SERIAL) ? DEFAULT_SERIAL : Build.SERIAL;
    }

    public static String getImei(Context context) {
        if (context == null) {
            throw new RuntimeException("context cannot be null!");
        }

        String imei;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // A null device id becomes an empty string, unlike the DEFAULT_IMEI returned when
            // permission is denied.
            imei = tm.getDeviceId() == null ? "" : tm.getDeviceId();
        } catch (SecurityException e) {
            imei = DEFAULT_IMEI;
            Logger.printError("Requires android.Manifest.permission#READ_PHONE_STATE");
        }
        return imei;
    }

    private static String cachedDeviceId;

    public static String getDeviceId(Context context) {
        // The cached value is used only when non-empty; otherwise the hash is recomputed on each
        // call.
        if (!TextUtils.isEmpty(cachedDeviceId)) {
            return cachedDeviceId;
        }
        // The parts are joined in the order IMEI, Android id, serial. For example, IMEI "" with
        // Android id "abc" and the default serial hashes "abcdefault_serial". A null context makes
        // getImei throw before anything is hashed.
        return Crypto.md5HexOfString(getImei(context) + getAndroidId(context) + getSerial());
    }

    public static void refreshMemoryInfo(Context context) {
        if (context == null) {
            throw new RuntimeException("context cannot be null!");
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(memInfo);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
    public static Point getScreenSize(Context context) {
        if (context == null) {
            throw new RuntimeException("context cannot be null!");
        }
        Point size = new Point();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // API 13 and above fill the Point with Display.getSize; older versions use the separate
        // width and height getters.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
            wm.getDefaultDisplay().getSize(size);
        } else {
            size.x = wm.getDefaultDisplay().getWidth();
            size.y = wm.getDefaultDisplay().getHeight();
        }
        return size;
    }

    public static int getDensityDpi(Context context) {
        if (context == null) {
            throw new RuntimeException("context cannot be null!");
        }

        return context.getResources().getDisplayMetrics().densityDpi;
    }

    public static long getAvailableMemory(Context context) {
        if (context == null) {
            throw new RuntimeException("context cannot be null!");
        }
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memInfo = new ActivityManager.MemoryInfo();

        am.getMemoryInfo(memInfo);

        // availMem is given in bytes.
        return memInfo.availMem;
    }

    public static boolean isVirtualBox() {
        // Only a prefix match on Build.DEVICE is done.
        return Build.DEVICE.startsWith("vbox86");
    }

    public static int getCpuCount() {
        return Runtime.getRuntime().availableProcessors();
    }

    public static boolean isEmulator() {
        // Only exact, case-sensitive matches of Build.MODEL count.
        return Build.MODEL.equals("sdk") || Build.MODEL.equals("google_sdk");
    }

    /** The id the app's push account is named by. */
    public static String getClientId(Context context) {
        return getDeviceId(context);
    }

    /** Model and system version, recorded with the usage statistics. */
    public static String getDeviceInfo(Context context) {
        // The format is manufacturer, space, model, comma, then the release; for example "m",
        // "x1", "9" gives "m x1, Android 9".
        return Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE;
    }
}
