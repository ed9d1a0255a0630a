/*
 * Receives batches of push records on the connection's thread and posts each body as a
 * MSG_RECEIVED message to MessageClient's handler, so the callback runs on that handler's thread.
 */
package com.qihoo360.bobao.content;

import android.os.Message;

import com.qihoo.connection.MessageListener;
import com.qihoo.connection.message.Record;

import java.util.List;

/**
 * 把推送消息逐条发给 MessageClient 的 handler
 */
class ClientListener implements MessageListener {
    final ClientStarter outer;

    ClientListener(ClientStarter clientStarter) {
        outer = clientStarter;
    }

    @Override
    public void onMessage(String clientId, List messages) {
        // The list is cast without a check; a non-Record element throws ClassCastException here.
        for (Record message : (List<Record>) messages) {
            Message msg = outer.outer.handler.obtainMessage(MessageClient.MSG_RECEIVED);
            msg.obj = message.getBody();
            outer.outer.handler.sendMessage(msg);
        }
    }

    @Override
    public void onError(Throwable throwable) {
        System.out.println(throwable);
    }
}
