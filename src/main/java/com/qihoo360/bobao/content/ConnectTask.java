/*
 * Runs one connection attempt on a background thread. It hands the owning PushClient's connection
 * a PushCallback bound to this task, then logs the outcome while DEBUG is set.
 */
package com.qihoo360.bobao.content;

import com.qihoo360.bobao.util.Logger;

class ConnectTask implements Runnable {

	final PushClient client;

	ConnectTask(PushClient client) {
		this.client = client;
	}

	@Override
	public void run() {
		try {
			PushCallback callback = new PushCallback(this);
			int result = client.client.start(callback);
			// Only a zero result from start is logged as success; any other value, or an
			// exception, is just logged.
			if (result == 0) {
				if (PushClient.DEBUG) Logger.printChunked("===启动成功===");
			} else {
				if (PushClient.DEBUG) Logger.printChunked("===启动失败===");
			}
		} catch (Exception e) {
			if (PushClient.DEBUG) Logger.printException(e);
		}
	}
}
