/*
 * Defines a Binder callback through which one process reports the outcome of an account request to
 * another, as either an error with two integer codes and a message or a result Bundle. Stub is the
 * receiving side: it unpacks each incoming transaction and calls the matching abstract method.
 * Proxy is the sending side: it packs the arguments and sends them to the remote binder.
 * asInterface picks between the two, so the caller never needs to know whether the callback lives
 * in its own process. Both calls are sent one-way, so the sender never waits for the receiver.
 */
package com.qihoo360.accounts;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IQihooAmResponse extends IInterface {
  /**
   * 授权失败的回调方法
   * @param error_code 错误码
   * @param operator_code 错误操作码
   * @param error_msg 错误描述
   */
  void onError(int error_code, int operator_code, String error_msg) throws RemoteException;

  /**
   * 授权成功的回调方法
   * @param result 授权成功后返回的帐号数据
   */
  void onResult(Bundle result) throws RemoteException;

  public abstract static class Stub extends Binder implements IQihooAmResponse {
    private static final String DESCRIPTOR = "com.qihoo360.accounts.IQihooAmResponse";
    /**
     * Transaction codes must match the values Proxy passes to transact: 1 carries a result and 2
     * carries an error.
     */
    static final int TRANSACTION_onError = 2;
    static final int TRANSACTION_onResult = 1;

    public Stub() {
      attachInterface(this, "com.qihoo360.accounts.IQihooAmResponse");
    }

    public static IQihooAmResponse asInterface(IBinder binder) {
      if (binder == null)
        return null;
      // When the binder belongs to this process, queryLocalInterface returns the Stub itself, so
      // calls go directly to it and skip parceling.
      IInterface localInterface = binder.queryLocalInterface("com.qihoo360.accounts.IQihooAmResponse");
      if ((localInterface != null) && ((localInterface instanceof IQihooAmResponse)))
        return (IQihooAmResponse)localInterface;
      return new Proxy(binder);
    }

    public IBinder asBinder() {
      return this;
    }

    public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
      throws RemoteException {
      switch (code) {
        default:
          return super.onTransact(code, data, reply, flags);
        case IBinder.INTERFACE_TRANSACTION:
          reply.writeString("com.qihoo360.accounts.IQihooAmResponse");
          return true;
        case 1:
          data.enforceInterface("com.qihoo360.accounts.IQihooAmResponse");
          // A leading int marks whether a Bundle follows: 0 gives null. This mirrors the marker
          // Proxy.onResult writes.
          Bundle result = data.readInt() != 0 ? Bundle.CREATOR.createFromParcel(data) : null;
          onResult(result);
          return true;
        // Case 2 has no body, so control leaves the switch and runs the error unpacking below;
        // every other code has already returned through default.
        case 2:
      }
      data.enforceInterface("com.qihoo360.accounts.IQihooAmResponse");
      // Java evaluates arguments left to right, so the reads follow the write order in
      // Proxy.onError: errorCode, then operatorCode, then errorMsg.
      onError(data.readInt(), data.readInt(), data.readString());
      return true;
    }

    private static class Proxy implements IQihooAmResponse {
      private IBinder mRemote;

      Proxy(IBinder remote) {
        this.mRemote = remote;
      }

      public IBinder asBinder() {
        return this.mRemote;
      }

      public String getInterfaceDescriptor() {
        return "com.qihoo360.accounts.IQihooAmResponse";
      }

      public void onError(int errorCode, int operatorCode, String errorMsg)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.qihoo360.accounts.IQihooAmResponse");
          data.writeInt(errorCode);
          data.writeInt(operatorCode);
          data.writeString(errorMsg);
          // One way with no reply parcel, so the caller does not wait for the callback to finish.
          this.mRemote.transact(2, data, null, IBinder.FLAG_ONEWAY);
          return;
        }
        finally
        {
          // The finally block returns the pooled Parcel even when transact throws a
          // RemoteException.
          data.recycle();
        }
      }

      public void onResult(Bundle result)
              throws RemoteException
      {
        Parcel data = Parcel.obtain();
        try {
          data.writeInterfaceToken("com.qihoo360.accounts.IQihooAmResponse");
          // Writes 1 before a Bundle and 0 for null, so the Stub knows whether to read a Bundle.
          if (result != null) {
            data.writeInt(1);
            result.writeToParcel(data, 0);
          } else {
            data.writeInt(0);
          }
          this.mRemote.transact(1, data, null, IBinder.FLAG_ONEWAY);
          return;
        }
        finally
        {
          data.recycle();
        }
      }
    }
  }
}
