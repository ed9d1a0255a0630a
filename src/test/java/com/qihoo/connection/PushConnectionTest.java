/*
 * Tests PushConnection end to end against PushServer. A client started for one id must receive a
 * pushed body, survive the server dropping its connection, and then receive the next body in
 * order. await polls its condition up to 501 times with 20 ms sleeps between, about ten seconds,
 * before asserting it.
 */
package com.qihoo.connection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

import stubs.push.PushServer;

// The app's own push channel (Message2) against the stand-in: delivery, acks, reconnect.
public class PushConnectionTest {

    static void await(Callable<Boolean> condition) throws Exception {
        boolean met = condition.call();
        for (int i = 0; i < 500 && !met; i++, met = condition.call()) Thread.sleep(20);
        assertTrue(met);
    }

    @Test
    public void receivesPushesAndReconnectsWhenTheServerDrops() throws Exception {
        PushServer.start();
        List<String> bodies = new CopyOnWriteArrayList<>();
        PushConnection client = new PushConnection("qid1@20002", 300, 5);
        int started = client.start(new MessageListener() {
            public void onMessage(String appId, List records) {
                // The listener collects bodies into a copy-on-write list because delivery and the
                // test's polling run on different threads.
                for (Object r : records) bodies.add(((com.qihoo.connection.message.Record) r).getBody());
            }

            public void onError(Throwable error) {
            }
        });
        // start returns 0 here when the client started.
        assertEquals(0, started);
        // send is polled until it returns true, so a send made before the server can deliver is
        // simply retried.
        await(() -> PushServer.send("qid1@20002", "one"));
        await(() -> bodies.size() == 1);

        // The second body can only arrive if the client reconnects by itself after this drop.
        assertTrue(PushServer.drop("qid1@20002"));
        await(() -> PushServer.send("qid1@20002", "two"));
        await(() -> bodies.size() == 2);
        assertEquals(List.of("one", "two"), bodies);
        client.close();
    }
}
