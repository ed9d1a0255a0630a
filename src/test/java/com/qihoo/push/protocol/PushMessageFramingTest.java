/*
 * Checks QPush framing in both directions against PushServer. A version-3 frame built by the
 * server must decode to its header and both records in insertion order, including an empty body. A
 * login header written by PushMessageWriter must decode on the server to the same map. A record
 * length patched past the frame's end must make PushMessageReader throw IOException.
 */
package com.qihoo.push.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import stubs.push.PushServer;

// The QPush frames against the stand-in server's own encoding, both ways.
public class PushMessageFramingTest {

    @Test
    public void roundTripsAndRefusesARecordLongerThanTheFrame() throws Exception {
        // LinkedHashMap keeps record 7 ahead of record 8, so the positional asserts below hold.
        Map<Long, String> records = new LinkedHashMap<>();
        records.put(7L, "{\"displayType\":\"message\"}");
        // The empty body checks that a zero-length record decodes as an empty string.
        records.put(8L, "");
        byte[] frame = PushServer.qpushFrame((short) 3, Map.of("x", "y"), records);
        PushMessage m = new PushMessageReader(new ByteArrayInputStream(frame), (short) 3).readMessage();
        assertEquals("y", m.getHeader("x"));
        List<PushRecord> got = m.getRecords();
        assertEquals(2, got.size());
        assertEquals(7L, got.get(0).getRecordId());
        assertEquals(records.get(7L), got.get(0).getBody());
        assertEquals(8L, got.get(1).getRecordId());
        assertEquals("", got.get(1).getBody());

        PushMessage login = new PushMessage(PushMessage.VERSION_3);
        login.putHeader("u", "r1@100");
        login.putHeader("t", "180");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new PushMessageWriter(out).write(login);
        assertEquals(Map.of("u", "r1@100", "t", "180"),
                PushServer.readQPush(new DataInputStream(new ByteArrayInputStream(out.toByteArray()))));

        // The patched length now claims more bytes than the frame holds, so decoding must fail
        // rather than read past the record.
        frame[8 + 3 + 8] = 0x7f; // the first record's length
        try {
            new PushMessageReader(new ByteArrayInputStream(frame), (short) 3).readMessage();
            fail();
        } catch (IOException expected) {
        }
    }
}
