/*
 * Holds one pushed message: its id, timestamp and payload bytes. MessageReader creates Records
 * from a received body, and Message2 serialises them through toBytes.
 */
package com.qihoo.connection.message;

import com.qihoo.push.util.ByteConverter;

public class Record
{
  private long msgId;
  private long timestamp;
  private byte[] payload;

  public Record(long msgId, long timestamp, byte[] payload)
  {
    this.msgId = msgId;
    this.timestamp = timestamp;
    this.payload = payload;
  }

  public long getMsgId()
  {
    return this.msgId;
  }

  public long getTimestamp()
  {
    return this.timestamp;
  }

  public byte[] getPayload()
  {
    return this.payload;
  }

  public int getPayloadLength()
  {
    return this.payload.length;
  }

  // Layout: msgId(8) payloadLength(4) payload
  public byte[] toBytes()
  {
    byte[] msgIdBytes = ByteConverter.longToBytes(this.msgId);
    byte[] lengthBytes = ByteConverter.intToBytes(this.payload.length);
    // A 5-byte payload gives a 17-byte array.
    byte[] bytes = new byte[12 + this.payload.length];
    int i = 8;
    for (int j = 0; j < msgIdBytes.length; j++)
      bytes[(i - msgIdBytes.length + j)] = msgIdBytes[j];
    // The length fills bytes 8 to 11 and leaves i at 12, where payload copying starts.
    for (i = 8; i < 12; i++)
      bytes[i] = lengthBytes[(i - 8)];
    for (int j = 0; j < this.payload.length; j++)
    {
      bytes[i] = this.payload[j];
      i++;
    }
    return bytes;
  }

  public String getBody()
  {
    // Decodes the payload with the platform default charset.
    return new String(this.payload);
  }
}
