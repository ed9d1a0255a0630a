/*
 * Runs on the thread created by MessageClient.connect, starting the push connection with a new
 * ClientListener and logging whether start returned 0.
 */
package com.qihoo360.bobao.content;

import com.qihoo360.bobao.util.Logger;

/**
 * 消息推送客户端启动
 */
class ClientStarter implements Runnable {
	final MessageClient outer;

	ClientStarter(MessageClient messageClient) {
		outer = messageClient;
	}

	@Override
	public void run() {
		try {
			int code = outer.client.start(new ClientListener(this));
			if (0 == code) {
				Logger.info("===启动成功===");
			} else {
				Logger.info("===启动失败===");
			}
		} catch (Exception e) {
			Logger.printError(e);
		}
	}
}
