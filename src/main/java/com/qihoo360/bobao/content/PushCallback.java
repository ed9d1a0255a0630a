/*
 * Forwards each record body from the push connection to the PushClient's handler as a MESSAGE_WHAT
 * message, one message per record; errors are only printed.
 */
package com.qihoo360.bobao.content;

import android.os.Message;

import java.util.List;

class PushCallback implements com.qihoo.connection.MessageListener {

	final ConnectTask task;


	PushCallback(ConnectTask task) {
		this.task = task;
		
	}

	@Override
	public void onMessage(String topic, List records) {
		// An empty record list sends no messages.
		for (com.qihoo.connection.message.Record record : (List<com.qihoo.connection.message.Record>) records) {
			Message message = task.client.handler.obtainMessage(PushClient.MESSAGE_WHAT);
			message.obj = record.getBody();
			task.client.handler.sendMessage(message);
		}
	}

	@Override
	public void onError(Throwable throwable) {
		System.out.println(throwable);
	}
}
