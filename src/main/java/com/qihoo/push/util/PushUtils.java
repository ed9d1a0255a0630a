package com.qihoo.push.util;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.UUID;

/**
 * Helpers of the push SDK: manifest meta-data, the register id, local requests and the network state.
 */
public class PushUtils {

	// An application meta-data value as a string, "" when it is not set.
	public static String getMetaData(Context context, String key) {
		try {
			Bundle data = context.getPackageManager().getApplicationInfo(context.getPackageName(),
					PackageManager.GET_META_DATA).metaData;
			if (data != null && data.get(key) != null) {
				return String.valueOf(data.get(key));
			}
		} catch (Exception e) {
			LogUtil.logException("QPushUtils", e);
		}
		return "";
	}

	public static String resolveAppId(Context context, String metaValue, String packageName) {
		return metaValue;
	}

	// Sends a local request to this app's QPushReceiver.
	public static void sendRequest(Context context, String type, String data) throws Exception {
		Intent intent = new Intent("com.qihoo.push.action.local");
		intent.setPackage(context.getPackageName());
		intent.putExtra("type", type);
		intent.putExtra("data", data);
		intent.putExtra("targetPack", context.getPackageName());
		context.sendBroadcast(intent);
	}

	public static String getMsgId(String payload) {
		try {
			return new JSONObject(payload).optString("msgId");
		} catch (Exception e) {
			return "";
		}
	}

	public static boolean isNetworkAvailable(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info != null && info.isConnected();
	}

	public static boolean isWifi(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}

	// The APN name of a mobile connection (e.g. "cmwap"), "" when there is none.
	public static String getNetworkType(Context context) {
		NetworkInfo info = getNetworkInfo(context);
		return info == null || info.getExtraInfo() == null ? "" : info.getExtraInfo();
	}

	private static NetworkInfo getNetworkInfo(Context context) {
		return ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
	}

	public static String getCurrentTimeString() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	public static String getPackageName(Context context) {
		return context.getPackageName();
	}

	// Made once, then kept in the session preferences.
	public static String getRegisterId(Context context, String appId, String packageName) {
		String id = SessionPrefs.getSessionValue(context, "registerId", "");
		if (id.length() == 0) {
			id = UUID.randomUUID().toString().replace("-", "");
			SessionPrefs.putSessionValue(context, "registerId", id);
		}
		return id;
	}

	public static long getTimestamp() {
		return System.currentTimeMillis();
	}
}
