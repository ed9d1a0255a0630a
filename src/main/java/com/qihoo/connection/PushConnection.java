/*
 * Keeps one MessageConnection for an app id and runs a ReceiveLoop thread over it. start opens the
 * link, then gives the shared running, connected and connection fields to the loop, which reads
 * them directly; close clears both flags so the loop ends. The class also serves as a listener
 * whose callbacks do nothing.
 */
package com.qihoo.connection;

import com.qihoo.connection.message.Record;

import java.io.IOException;
import java.util.List;

public class PushConnection
  implements MessageListener
{
  static final boolean DEBUG = false;
  String appId;
  Boolean running;
  Boolean connected;
  MessageConnection connection;
  private Integer keepAlive;
  private Thread worker;

  public PushConnection(String appId, int keepAlive)
  {
    this.appId = appId;
    this.running = Boolean.valueOf(false);
    this.connected = Boolean.valueOf(false);
    this.keepAlive = Integer.valueOf(keepAlive);
    this.connection = new MessageConnection(this.appId, this.keepAlive.intValue());
  }

  public PushConnection(String appId, int keepAlive, int version)
  {
    this(appId, keepAlive);
    this.connection.setVersion((short)version);
    // The host is the text after the first '@', so "id@h" gives "h"; an app id with no '@' throws
    // ArrayIndexOutOfBoundsException.
    String host = appId.split("@")[1];
    this.connection.setHost(host);
  }

  /**
   * Returns 0 on success or -1 if open throws; on failure both flags go false, which also stops a
   * running ReceiveLoop.
   */
  public int connect(String address)
  {
    int i = 0;
    this.running = Boolean.valueOf(true);
    this.connected = Boolean.valueOf(true);
    try
    {
      this.connection.open(address);
    }
    catch (Exception e)
    {
      this.running = Boolean.valueOf(false);
      this.connected = Boolean.valueOf(false);
      i = -1;
    }
    return i;
  }

  public int start(MessageListener listener)
  {
    int i = 0;
    if (connect(null) == -1)
    {
      i = -1;
    }
    else
    {
      // The worker thread is created only after a successful connect, so a -1 result leaves no
      // thread behind.
      this.worker = new Thread(new ReceiveLoop(this, listener));
      this.worker.start();
    }
    return i;
  }

  public void onMessage(String appId, List records)
  {
    // The default listener walks the records without handling them.
    for (Record record : (List<Record>) records)
    {
    }
  }

  public void onError(Throwable error)
  {
  }

  public void close()
  {
    this.running = Boolean.valueOf(false);
    this.connected = Boolean.valueOf(false);
    try
    {
      this.connection.close();
    }
    catch (IOException e)
    {
      System.out.println("close success");
    }
    this.connection = null;
  }

  public Boolean isRunning()
  {
    return this.running;
  }
}
