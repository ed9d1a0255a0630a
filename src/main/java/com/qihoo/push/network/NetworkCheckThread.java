/*
 * Runs a one-time check on its own thread: after five seconds it asks PushClient for its status
 * text, logs success when that text is non-empty, and otherwise ends the whole app process.
 */
package com.qihoo.push.network;

import android.text.TextUtils;

import com.qihoo.push.util.LogUtil;

class NetworkCheckThread extends Thread {
	final QPushService service;
	
	NetworkCheckThread(QPushService service) {
		super();
		this.service = service;
	}
	
	@Override
	public void run() {
		try {
			Thread.sleep(5000);
			
			String status = PushClient.getStatus();
			if (TextUtils.isEmpty(status)) {
				LogUtil.logWarn("QPushService", "Warning, check network service fail!");																			
				
				// Kills the current process by its own pid, so nothing after this call runs.
				android.os.Process.killProcess(android.os.Process.myPid());				
			} else {
				LogUtil.logDebug("QPushService", "Check network service success!");
			}
        } catch (Exception e) {
            LogUtil.logException("QPushService", e);
        }	
	}	
}
