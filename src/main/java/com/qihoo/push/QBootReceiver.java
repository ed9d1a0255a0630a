package com.qihoo.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo.push.network.QPushService;

/**
 * Starts the push service when the device has booted.
 */
public class QBootReceiver extends BroadcastReceiver {
	public static boolean booted = false;

	@Override
	public void onReceive(Context context, Intent intent) {
		booted = true;
		context.startService(new Intent(context, QPushService.class));
	}
}
