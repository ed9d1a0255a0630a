/*
 * Sends each message as its encoded bytes in one write to the stream, without flushing.
 */
package com.qihoo.connection.message;

import java.io.IOException;
import java.io.OutputStream;

public class MessageWriter
{
  private OutputStream out;

  public MessageWriter(OutputStream out)
  {
    this.out = out;
  }

  public void write(Message2 message)
    throws IOException
  {
    this.out.write(message.encode());
  }
}
