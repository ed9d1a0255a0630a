/*
 * Runs on the worker thread, reading one message at a time from the client's connection and
 * dispatching on its op param. Records from op 3 are acknowledged and passed to the listener, and
 * ops 7 and 9 reconnect to the address in the message. Timeouts and I/O errors go to the listener
 * and reconnect through client.connect; if that connect fails it clears running, which ends the
 * loop.
 */
package com.qihoo.connection;

import com.qihoo.connection.message.Message2;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.List;

class ReceiveLoop
  implements Runnable
{
  final PushConnection client;
  final MessageListener listener;

  ReceiveLoop(PushConnection client, MessageListener listener)
  {
    this.client = client;
    this.listener = listener;
  }

  public void run()
  {
    // True only between a heartbeat sent on a timeout and the next received message or timeout.
    boolean heartbeatSent = false;
    // running is read from the shared PushConnection, so close() on another thread ends the loop
    // once the current receive returns.
    while (this.client.running.booleanValue())
    {
      if (!this.client.connected.booleanValue())
        continue;
      try
      {
        Message2 message = this.client.connection.receive(10);
        heartbeatSent = false;
        int op = Integer.parseInt(message.getParam("op"));
        switch (op)
        {
        case 1:
          heartbeatSent = false;
          break;
        case 3:
          List items = message.getItems();
          String ack = message.getParam("ack");
          // The ack goes out before the listener sees the records.
          this.client.connection.acknowledge(ack);
          this.listener.onMessage(this.client.appId, items);
          heartbeatSent = false;
          break;
        case 4:
          heartbeatSent = false;
          break;
        case 6:
          heartbeatSent = false;
          break;
        case 7:
        case 9:
          // Reconnect to the address given by the server
          this.client.connect(message.getParam("addr"));
        // Cases 7 and 9 fall through to here after reconnecting.
        default:
          heartbeatSent = false;
        }
      }
      catch (SocketTimeoutException timeout)
      {
        // First timeout sends a heartbeat, a second one in a row reconnects
        if (!heartbeatSent)
        {
          try
          {
            this.client.connection.sendHeartbeat();
            heartbeatSent = true;
          }
          catch (IOException heartbeatError)
          {
            heartbeatError.printStackTrace();
            this.listener.onError(heartbeatError);
            try
            {
              Thread.sleep(2L);
            }
            catch (InterruptedException interrupted)
            {
              interrupted.printStackTrace();
            }
            this.client.connect(null);
          }
        }
        else
        {
          this.listener.onError(timeout);
          try
          {
            Thread.sleep(2L);
          }
          catch (InterruptedException interrupted)
          {
            interrupted.printStackTrace();
          }
          this.client.connect(null);
        }
      }
      catch (IOException ioError)
      {
        // SocketTimeoutException is an IOException, so its catch must stay above this one to keep
        // the heartbeat path.
        ioError.printStackTrace();
        this.listener.onError(ioError);
        try
        {
          Thread.sleep(2L);
        }
        catch (InterruptedException interrupted)
        {
          interrupted.printStackTrace();
        }
        this.client.connect(null);
      }
    }
  }
}
