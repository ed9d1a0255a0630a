/*
 * Starts the push service for an app. It reads the app id from manifest meta-data and starts
 * QPushService once, through a static application context. While QBootReceiver.booted is false it
 * also sends the service a "checkStatus" action.
 */
package com.qihoo.push;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qihoo.push.network.QPushService;
import com.qihoo.push.util.LogUtil;
import com.qihoo.push.util.PushUtils;

public class PushAgent {
	private static final String TAG = "QPushAgent";
	private static Context appContext = null;

	public static int start(Context context) {
		// Returns 0 on success, -1 when there is no usable app id, and -2 if starting the service
		// throws.
		int ret = 0;
		String appId = getAppId(context);
		if (appId == "") {
			LogUtil.logError(TAG, "please set your appid");
			return -1;
		}
		try {
			if (appContext == null) {
				appContext = context.getApplicationContext();
				appContext.startService(new Intent(appContext,
						QPushService.class));
			}

			if (!QBootReceiver.booted) {
				Log.d(TAG, "-->\"zhushou message registerId\": "
						+ getAppId(appContext));
				Intent intent = new Intent(appContext, QPushService.class);
				intent.setAction("checkStatus");
				context.startService(intent);
			}
		} catch (Exception e) {
			LogUtil.logException(TAG, e);
			ret = -2;
		}

		return ret;
	}

	public static String getAppId(Context context) {
		String temp = PushUtils.getMetaData(context, "QHPUSH_APPID");
		// An empty value or the "YOUR_APPID_VALUE" placeholder counts as no app id and yields "".
		if (!"".equals(temp) && !"YOUR_APPID_VALUE".equals(temp))
			return PushUtils.resolveAppId(context, temp, context
					.getPackageName());
		else
			return "";
	}

	/**
	 * Returns the raw meta-data value, without the resolveAppId step.
	 */
	public static String readAppId(Context context) {
		return PushUtils.getMetaData(context, "QHPUSH_APPID");
	}

	public static void requestStatus(Context context) {
		try {
			PushUtils.sendRequest(context, "get_status", "");
		} catch (Exception e) {
			LogUtil.logException(TAG, e);
		}
	}

}
