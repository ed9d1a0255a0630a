/*
 * Holds one protocol message: a version, string params (including "op") and a list of Records. It
 * encodes them to bytes for MessageWriter, and MessageReader builds instances while decoding. The
 * "op" param picks the layout and is written as a header field, not as a param. Params are joined
 * as text lines, and items as the output of each Record's toBytes.
 */
package com.qihoo.connection.message;

import com.qihoo.push.util.ByteConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Message2
{
  private short version;
  private Map params;
  private List items;
  public static final short CMD_BIND = 2;
  public static final short CMD_UNBIND = 3;
  public static final short CMD_PUBLISH = 4;
  public static final short CMD_SUBSCRIBE = 5;
  public static final short CMD_PING = 6;
  public static final short CMD_HANDSHAKE = 0;
  public static final short CMD_HEARTBEAT = 1;
  public static final short CMD_LOGIN = 2;
  public static final short CMD_MESSAGE = 3;
  public static final short CMD_ACK = 4;
  public static final short CMD_SYNC = 5;
  public static final short CMD_CLOSE = 6;
  public static final short CMD_REDIRECT = 7;
  public static final short CMD_ERROR = 9;

  public Message2()
  {
    this.version = 3;
    this.params = new HashMap();
    this.items = new ArrayList();
  }

  public Message2(short version)
  {
    this.version = version;
    this.params = new HashMap();
    this.items = new ArrayList();
  }

  // Params are written as "key:value" lines
  private byte[] encodeParams()
  {
    String str = "";
    Iterator keys = this.params.keySet().iterator();
    while (keys.hasNext())
    {
      String key = (String)keys.next();
      // A newline goes before every entry except the first.
      if (str != "")
        str = str + "\n";
      str = str + key + ":" + (String)this.params.get(key);
    }
    byte[] bytes;
    if (str == "")
      bytes = new byte[0];
    else
      bytes = str.getBytes();
    return bytes;
  }

  /**
   * Sums the byte length of every record first to size the array, then copies each record's bytes
   * in list order; an empty list gives an empty array.
   */
  private byte[] encodeItems()
  {
    int i = 0;
    for (int j = 0; j < this.items.size(); j++)
      i += ((Record)this.items.get(j)).toBytes().length;
    byte[] bytes = new byte[i];
    int k = 0;
    for (int m = 0; m < this.items.size(); m++)
      for (int n = 0; n < ((Record)this.items.get(m)).toBytes().length; n++)
      {
        bytes[k] = ((Record)this.items.get(m)).toBytes()[n];
        k++;
      }
    return bytes;
  }

  public String getParam(String key)
  {
    return (String)this.params.get(key);
  }

  public boolean hasParam(String key)
  {
    return this.params.containsKey(key);
  }

  protected void addItem(Record record)
  {
    this.items.add(record);
  }

  public List getItems()
  {
    return this.items;
  }

  // Layout: version(2) op(2) [paramsLength(2) params [itemsLength(4) items]]
  public byte[] encode()
  {
    // op must be present and numeric, or Short.valueOf throws; it is removed from params, so a
    // second encode of the same message finds no op.
    short op = Short.valueOf(getParam("op")).shortValue();
    this.params.remove("op");
    byte[] bytes;
    // Op 0 encodes to the 4-byte header only.
    if (op == 0)
    {
      bytes = new byte[4];
      byte[] versionBytes = ByteConverter.shortToBytes(this.version);
      for (int j = 0; j < 2; j++)
        bytes[j] = versionBytes[j];
      byte[] opBytes = ByteConverter.shortToBytes(op);
      for (int j = 0; j < 2; j++)
        bytes[j + 2] = opBytes[j];
    }
    else
    {
      byte[] paramBytes = encodeParams();
      byte[] itemBytes = encodeItems();
      // Six header bytes plus the params, and four more for the items length only when items
      // exist. Example: params {"op":"3","k":"v"} with no items give 3 + 6 = 9 bytes; adding two
      // records with 5-byte payloads (17 bytes each) gives 3 + 10 + 34 = 47.
      bytes = new byte[itemBytes.length == 0 ? paramBytes.length + 6 + itemBytes.length : paramBytes.length + 10 + itemBytes.length];
      byte[] versionBytes = ByteConverter.shortToBytes(this.version);
      for (int j = 0; j < 2; j++)
        bytes[j] = versionBytes[j];
      byte[] opBytes = ByteConverter.shortToBytes(op);
      for (int j = 0; j < 2; j++)
        bytes[j + 2] = opBytes[j];
      byte[] paramLengthBytes = ByteConverter.shortToBytes((short)paramBytes.length);
      for (int j = 0; j < 2; j++)
        bytes[j + 4] = paramLengthBytes[j];
      for (int j = 0; j < paramBytes.length; j++)
        bytes[j + 6] = paramBytes[j];
      int offset = paramBytes.length + 6;
      // With no items the items length field is left out, not written as zero.
      if (itemBytes.length != 0)
      {
        byte[] itemLengthBytes = ByteConverter.intToBytes(itemBytes.length);
        for (int j = 0; j < 4; j++)
          bytes[offset + j] = itemLengthBytes[j];
        offset += 4;
        for (int j = 0; j < itemBytes.length; j++)
          bytes[offset + j] = itemBytes[j];
      }
    }
    return bytes;
  }

  public void putParam(String key, String value)
  {
    this.params.put(key, value);
  }
}
