/*
 * Callback pair for decoded record lists per app id, or for errors.
 */
package com.qihoo.connection;

import java.util.List;

public abstract interface MessageListener
{
  public abstract void onMessage(String appId, List records);

  public abstract void onError(Throwable error);
}
