/*
 * Checks Message2 framing in both directions against PushServer's own encoder and decoder. A frame
 * built by the server must decode to its op, params and record. An ack written by MessageWriter
 * must decode on the server to the same params. A frame cut short of its record must make
 * MessageReader throw IOException.
 */
package com.qihoo.connection.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import stubs.push.PushServer;

// The Message2 frames against the stand-in server's own encoding, both ways.
public class Message2FramingTest {

    private static Message2 read(byte[] frame) throws IOException {
        // The reader is given version 5, the same version every frame in this test is built with.
        return new MessageReader(new ByteArrayInputStream(frame), (short) 5).readMessage();
    }

    @Test
    public void roundTripsAndRefusesATruncatedRecord() throws Exception {
        byte[] frame = PushServer.message2Frame((short) 5, 3, Map.of("ack", "9"), Map.of(9L, "{\"msg_type\":2}"));
        Message2 m = read(frame);
        // op is not in the params map passed to message2Frame; it comes from the op argument 3 and
        // reads back as a param.
        assertEquals("3", m.getParam("op"));
        assertEquals("9", m.getParam("ack"));
        Record r = (Record) m.getItems().get(0);
        assertEquals(9L, r.getMsgId());
        assertEquals("{\"msg_type\":2}", r.getBody());
        // A frame with no params and no records must still carry its op.
        assertEquals("1", read(PushServer.message2Frame((short) 5, 1, Map.of(), Map.of())).getParam("op"));

        Message2 ack = new Message2((short) 5);
        ack.putParam("op", "4");
        ack.putParam("ack", "9");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new MessageWriter(out).write(ack);
        assertEquals(Map.of("op", "4", "ack", "9"),
                PushServer.readMessage2(new DataInputStream(new ByteArrayInputStream(out.toByteArray()))));

        byte[] cut = Arrays.copyOf(frame, 15 + 10); // version op plen "ack:9", then 10 body bytes
        // Rewriting bytes 11 to 14 leaves the array shorter than the record it declares, so
        // readMessage must fail instead of returning a partial Record.
        cut[11] = cut[12] = cut[13] = 0;
        cut[14] = 10;
        try {
            read(cut);
            fail();
        } catch (IOException expected) {
        }
    }
}
