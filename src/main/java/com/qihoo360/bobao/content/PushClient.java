/*
 * Keeps one shared push connection and delivers its messages to one listener. start2 closes any
 * earlier connection, builds one for the suffixed account, stores the listener and starts it
 * through ConnectTask on a new thread. Records return via PushCallback as handler messages, which
 * PushHandler passes to the listener as strings.
 */
package com.qihoo360.bobao.content;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class PushClient {

    static final boolean DEBUG = true;

    static final int MESSAGE_WHAT = 1;

    com.qihoo.connection.PushConnection client;

    PushHandler handler = new PushHandler(this);

    private MessageListener listener;

    private static PushClient instance;

    private PushClient() {
    }

    public static PushClient getInstance() {
        if (instance == null) {
            instance = new PushClient();
        }
        return instance;
    }

    public void start2(String account, MessageListener listener) {
        // The account is suffixed before connecting, e.g. "abc" becomes "abc@20002".
        String account2 = account + "@20002";
        if (client != null) {
            client.close();
        }
        client = new com.qihoo.connection.PushConnection(account2, 300, 5);
        // The listener is stored before the connection starts, so it is set when the first message
        // is handled.
        this.listener = listener;
        connect();
    }

    void connect() {
        new Thread(new ConnectTask(this)).start();
    }

    /**
     * Must come after start2; until then client is null. The closed client is let go.
     */
    public void stop() {
        client.close();
        client = null;
    }

    static class PushHandler extends WeakHandler {

        public PushHandler(Handler.Callback callback, PushClient obj) {
            super(callback, obj);
        }

        public PushHandler(Looper looper, Handler.Callback callback, PushClient obj) {
            super(looper, callback, obj);
        }

        public PushHandler(Looper looper, PushClient obj) {
            super(looper, obj);
        }

        public PushHandler(PushClient obj) {
            super(obj);
        }

        public void onMessage(Message msg, PushClient base) {
            super.onMessage(msg, base);
            switch (msg.what) {
                case PushClient.MESSAGE_WHAT:
                    if (base.listener != null) {
                        // String.valueOf turns a null body into the text "null" rather than
                        // skipping it.
                        base.listener.onMessage(String.valueOf(msg.obj));
                    }
                    break;
            }
        }

        @Override
        public void onMessage(Message msg, Object obj) {
            onMessage(msg, (PushClient) obj);
        }
    }

    public static interface MessageListener {

        public void onMessage(String msg);
    }

}
