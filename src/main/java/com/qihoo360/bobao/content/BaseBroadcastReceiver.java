/*
 * Counts the broadcasts this receiver instance gets, stopping at 20; subclasses can read the
 * protected count.
 */
package com.qihoo360.bobao.content;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 基本的广播接收者，记录收到的广播次数，最多记到 20 次。
 */
public class BaseBroadcastReceiver extends BroadcastReceiver {

	private static final boolean DEBUG = false;

	protected int count = 0;

	public BaseBroadcastReceiver() {
		count = 0;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		// The cap keeps count at 20 however many more broadcasts arrive.
		if (count < 20) {
			count++;
		}
	}
}
