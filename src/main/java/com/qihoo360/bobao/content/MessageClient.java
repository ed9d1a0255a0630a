/*
 * Singleton push client: start2 builds a PushConnection for the account and starts it on a new
 * thread via ClientStarter. Its ClientListener posts each received record to ClientHandler, which
 * passes the body as a string to the registered callback.
 */
package com.qihoo360.bobao.content;

import android.os.Looper;
import android.os.Message;

import com.qihoo.connection.PushConnection;

/**
 * 消息推送服务客户端
 */
public class MessageClient {
	private static final boolean DEBUG = true;

	static final int MSG_RECEIVED = 1;

	private static MessageClient instance;

	public static MessageClient getInstance() {
		if (instance == null) {
			instance = new MessageClient();
		}
		return instance;
	}

	public interface MessageCallback {
		void onMessageReceived(String message);
	}

	PushConnection client;

	private MessageCallback callback;

	/**
	 * A Handler built without a Looper binds to the creating thread's looper, so the first
	 * getInstance call must run on a thread with a looper, and callbacks are delivered there.
	 */
	ClientHandler handler = new ClientHandler(this);

	private MessageClient() {

	}

	/**
	 * Closes and replaces any earlier client and callback, then starts connecting on a background thread.
	 */
	public void start2(String account, MessageCallback callback) {
		if (this.client != null) {
			this.client.close();
		}
		this.client = new PushConnection(account + "@20002", 300, 5);
		this.callback = callback;
		connect();
	}

	// 在新线程启动客户端服务，不阻塞调用线程
	void connect() {
		// A new thread per call, so start2 returns before the connection result is known.
		new Thread(new ClientStarter(this)).start();
	}

	/**
	 * Valid only after start2; before that, client is null. The closed client is let go.
	 */
	public void stop() {
		client.close();
		client = null;
	}


	/**
	 * 把收到的推送消息转交给回调
	 */
	static class ClientHandler extends WeakHandler {
		public ClientHandler(Callback callback, MessageClient base) {
			super(callback, base);
		}

		public ClientHandler(Looper looper, Callback callback, MessageClient base) {
			super(looper, callback, base);
		}

		public ClientHandler(Looper looper, MessageClient base) {
			super(looper, base);
		}

		public ClientHandler(MessageClient base) {
			super(base);
		}

		public void onMessage(Message msg, MessageClient base) {
			super.onMessage(msg, base);
			switch (msg.what) {
				case MSG_RECEIVED:
					if (base.callback != null) {
						// msg.obj is the record body; String.valueOf turns a null body into
						// "null".
						base.callback.onMessageReceived(String.valueOf(msg.obj));
					}
					break;
			}
		}

		@Override
		public void onMessage(Message msg, Object base) {
			onMessage(msg, (MessageClient) base);
		}
	}
}
