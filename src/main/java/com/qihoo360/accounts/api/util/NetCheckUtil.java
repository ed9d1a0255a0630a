/*
 * Answers connectivity questions through the system ConnectivityManager: whether any network is
 * up, whether the active one is of a given type, and a short label for it.
 */
package com.qihoo360.accounts.api.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetCheckUtil {  
    private static final String TAG = "ACCOUNT.NetCheckUtil";  
  
  
    public static String getNetTypeName(Context context) {  
        // Wi-Fi is checked first, then mobile, which is reported as "3g" whatever its generation;
        // any exception from isTypeNetwork leaves "unknown".
        String typeName = "unknown";  
        try {  
            if (isTypeNetwork(context, ConnectivityManager.TYPE_WIFI)) {  
                typeName = "wifi";  
            } else if (isTypeNetwork(context, ConnectivityManager.TYPE_MOBILE)) {  
                typeName = "3g";  
            } else {  
                typeName = "unknown";  
            }  
        } catch (Exception e) {  
        }  
        return typeName;  
    }  
  
  
    public static boolean isNetworkAvailable(Context context) {  
        boolean isConnected = false;  
        try {  
            ConnectivityManager connectivity = (ConnectivityManager) context  
                    .getSystemService(Context.CONNECTIVITY_SERVICE);  
            if (connectivity != null) {  
                // Every network is scanned, not just the active one, and a connecting network also
                // counts as available; any Throwable gives false.
                NetworkInfo[] info = connectivity.getAllNetworkInfo();  
                if (info != null) {  
                    for (int i = 0; i < info.length; i++) {  
                        if (info[i].isConnectedOrConnecting()) {  
                            isConnected = true;  
                            break;  
                        }  
                    }  
                }  
            }  
        } catch (Throwable e) {  
        }  
        return isConnected;  
    }  
  
  
    public static boolean isTypeNetwork(Context context, int networkType) {  
        ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);   
        // Only the active network is checked, so while Wi-Fi is active a query for TYPE_MOBILE is
        // false even if mobile data is also connected.
        NetworkInfo networkInfo = connectivity.getActiveNetworkInfo();  
        boolean isConnected = false;  
        if (networkInfo != null && networkInfo.getType() == networkType   
                && networkInfo.isConnectedOrConnecting()) {   
            isConnected = true;  
        }  
        return isConnected;  
    }  
}
