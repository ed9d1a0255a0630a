/*
 * Decodes one Message2 per readMessage call from a blocking stream, following the layout of
 * Message2.encode. Each call reads the 4-byte header and then, depending on op, a params block and
 * a body of records. It blocks until every needed byte arrives.
 */
package com.qihoo.connection.message;

import com.qihoo.push.util.ByteConverter;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

public class MessageReader
{
  private DataInputStream input;

  public MessageReader(InputStream stream, short version)
  {
    this.input = new DataInputStream(stream);
  }

  public Message2 readMessage()
    throws IOException
  {
    byte[] header = new byte[4];
    this.input.readFully(header);
    short version = ByteConverter.bytesToShort(header, 0);
    short op = ByteConverter.bytesToShort(header, 2);
    Message2 message;
    // Ops 0, 1 and 7 carry only the header.
    if ((op == 1) || (op == 0) || (op == 7))
    {
      message = new Message2(version);
      message.putParam("op", String.valueOf(op));
    }
    else
    {
      byte[] paramLengthBytes = new byte[2];
      this.input.readFully(paramLengthBytes);
      short paramLength = ByteConverter.bytesToShort(paramLengthBytes, 0);
      message = new Message2(version);
      message.putParam("op", String.valueOf(op));
      if (paramLength > 0)
      {
        byte[] paramBytes = new byte[paramLength];
        this.input.readFully(paramBytes);
        // Params are decoded with the platform default charset.
        String[] lines = new String(paramBytes, 0, paramLength, Charset.defaultCharset()).split("\n");
        for (int i = 0; i < lines.length; i++)
        {
          // Lines without a ':' are skipped; other keys keep only the text up to a second ':', so
          // "k:a:b" stores "a".
          String[] parts = lines[i].split(":");
          if (parts.length < 2)
            continue;
          // Address values carry a port after another ':'
          if (parts[0].startsWith("addr") && (parts.length > 2))
            message.putParam(parts[0], parts[1] + ":" + parts[2]);
          else
            message.putParam(parts[0], parts[1]);
        }
      }
      // Ops 4, 6 and 9 end after the params; all other ops read a 4-byte body length.
      if ((op != 4) && (op != 6) && (op != 9))
      {
        byte[] bodyLengthBytes = new byte[4];
        this.input.readFully(bodyLengthBytes);
        int bodyLength = ByteConverter.bytesToInt(bodyLengthBytes, 0);
        if (bodyLength > 0)
        {
          byte[] body = new byte[bodyLength];
          this.input.readFully(body);
          int pos = 0;
          while (pos < bodyLength)
          {
            // Each record needs a 16-byte header: msgId(8), timestamp(4), payloadLength(4).
            // Example: a 21-byte body holds one record with a 5-byte payload, and pos ends at 21.
            if (bodyLength - pos < 16)
              throw new IOException("Truncated record header");
            long msgId = ByteConverter.bytesToLong(body, pos);
            pos += 8;
            int timestamp = ByteConverter.bytesToInt(body, pos);
            pos += 4;
            int payloadLength = ByteConverter.bytesToInt(body, pos);
            pos += 4;
            // A negative length, or one that runs past the end of the body, fails the whole
            // message instead of reading outside the buffer.
            if ((payloadLength < 0) || (payloadLength > bodyLength - pos))
              throw new IOException("Invalid payload length: " + payloadLength);
            byte[] payload = new byte[payloadLength];
            if (payloadLength > 0)
            {
              for (int k = 0; k < payloadLength; k++)
                payload[k] = body[k + pos];
            }
            pos += payloadLength;
            message.addItem(new Record(msgId, timestamp, payload));
          }
        }
      }
    }
    return message;
  }
}
