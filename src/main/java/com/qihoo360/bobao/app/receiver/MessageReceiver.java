/*
 * Starts PushService from any broadcast it receives, unless the service is already running.
 */
package com.qihoo360.bobao.app.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.bobao.app.service.PushService;
import com.qihoo360.bobao.util.ClipboardUtil;

public class MessageReceiver extends BroadcastReceiver {

	static final boolean DEBUG = false;
	
	private void ensurePushServiceRunning(Context context) {
		// The running check looks the service up by its class name.
		if (!ClipboardUtil.isServiceRunning(context,
				PushService.class.getName())) {

			context.startService(new Intent(context, PushService.class));

		}
	}

	@Override
	public void onReceive(Context context, Intent intent) {

		ensurePushServiceRunning(context);

	}

	
}
