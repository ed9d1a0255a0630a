/*
 * Defines a Binder interface for account operations, together with the code that marshals its
 * calls. A caller turns an IBinder into this interface with Stub.asInterface, getting the local
 * object when the service lives in the same process and a Proxy otherwise. Proxy writes each call
 * into a Parcel as the interface token, an optional account or Bundle behind a 1/0 presence int,
 * the strings, then the callback binder, and transacts with a fixed code. Stub.onTransact reads
 * the same fields in the same order and calls the matching method of its subclass, so any change
 * to field order or codes must be made on both sides together.
 */
package com.qihoo360.accounts;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

/**
 * 账号管理
 */
public interface IQihooAccountManager
    extends IInterface
{
    /**
     * Each method takes a package name string and an optional callback. Across processes the
     * callback travels as a binder and arrives as null when none was given.
     */
    void authClient(String packageName, IQihooAmResponse callback) throws RemoteException;

    /**
     * A null array crosses the Parcel as a length of -1 and comes back as null.
     */
    QihooAccount[] getAccounts(String packageName, IQihooAmResponse callback) throws RemoteException;

    void addAccount(Bundle info, String packageName, IQihooAmResponse callback) throws RemoteException;

    /**
     * The boolean result crosses the Parcel as an int, 1 for true and 0 for false.
     */
    boolean attachAccount(QihooAccount account, String packageName, IQihooAmResponse callback) throws RemoteException;

    boolean detachAccount(QihooAccount account, String packageName, IQihooAmResponse callback) throws RemoteException;

    void removeAccount(QihooAccount account, String packageName, IQihooAmResponse callback) throws RemoteException;

    /**
     * key and packageName are both strings sent in that order, so they bind by position rather
     * than by name.
     */
    String getUserData(QihooAccount account, String key, String packageName, IQihooAmResponse callback) throws RemoteException;

    void setUserData(QihooAccount account, String key, String value, String packageName, IQihooAmResponse callback) throws RemoteException;

    /**
     * Service-side base class: a subclass implements the eight methods, and this class decodes
     * incoming transactions and routes them to those methods.
     */
    public static abstract class Stub
        extends Binder
        implements IQihooAccountManager
    {
        /**
         * The same descriptor string is spelled out literally in the constructor, asInterface,
         * onTransact and Proxy. All copies must stay equal, or the token check and the local
         * lookup stop matching.
         */
        private static final String DESCRIPTOR = "com.qihoo360.accounts.IQihooAccountManager";
        /**
         * onTransact switches on the literal numbers 1 to 8 rather than these names, so a code
         * changed here must also change in its case label.
         */
        static final int TRANSACTION_addAccount = 3;
        static final int TRANSACTION_authClient = 1;
        static final int TRANSACTION_getAccounts = 2;
        static final int TRANSACTION_attachAccount = 4;
        static final int TRANSACTION_detachAccount = 5;
        static final int TRANSACTION_removeAccount = 6;
        static final int TRANSACTION_getUserData = 7;
        static final int TRANSACTION_setUserData = 8;

        /**
         * attachInterface binds this object to the descriptor, which is what lets
         * queryLocalInterface find it within the same process.
         */
        public Stub() {
            this.attachInterface(this, "com.qihoo360.accounts.IQihooAccountManager");
        }

        /**
         * Example: for a binder from another process, queryLocalInterface returns null and a Proxy
         * wraps it. For a Stub in this process, the Stub itself is returned and calls run directly
         * without any Parcel.
         */
        public static IQihooAccountManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                IInterface iface = obj.queryLocalInterface("com.qihoo360.accounts.IQihooAccountManager");
                return iface != null && iface instanceof IQihooAccountManager ? (IQihooAccountManager)iface : new Proxy(obj);
            }
        }

        public IBinder asBinder() {
            return this;
        }

        /**
         * Every handled code returns true. Codes with no case are passed to Binder.onTransact,
         * which decides the result.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            boolean retval = false;
            switch (code) {
                case 1:
                    // Throws SecurityException when the incoming token is not this descriptor,
                    // before any argument is read.
                    data.enforceInterface("com.qihoo360.accounts.IQihooAccountManager");
                    // Reads follow Proxy's write order: the package name string, then the callback
                    // binder. A null binder yields a null callback.
                    this.authClient(data.readString(), IQihooAmResponse.Stub.asInterface(data.readStrongBinder()));
                    // Writes the no-exception header that Proxy's readException consumes. A method
                    // that throws never reaches this line.
                    reply.writeNoException();
                    break;
                case 2:
                    data.enforceInterface("com.qihoo360.accounts.IQihooAccountManager");
                    QihooAccount[] rval2 = this.getAccounts(data.readString(), IQihooAmResponse.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // The return-value flag is passed on to each element's writeToParcel. A null
                    // array is written as length -1.
                    reply.writeTypedArray(rval2, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    break;
                case 3:

                    data.enforceInterface("com.qihoo360.accounts.IQihooAccountManager");
                    Bundle param0 = null;
                    // The leading int says whether a Bundle follows. With 0, nothing more is read
                    // for it and the package name comes next.
                    if (0 != data.readInt()) {
                        param0 = Bundle.CREATOR.createFromParcel(data);
                    }
                    this.addAccount(param0, data.readString(), IQihooAmResponse.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case 4:

                    data.enforceInterface("com.qihoo360.accounts.IQihooAccountManager");
                    QihooAccount param01 = null;
                    if (0 != data.readInt()) {
                        // QihooAccount.CREATOR rebuilds the account from what writeToParcel wrote
                        // on the proxy side.
                        param01 = (QihooAccount)QihooAccount.CREATOR.createFromParcel(data);
                    }
                    boolean rval4 = this.attachAccount(param01, data.readString(), IQihooAmResponse.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // Proxy treats any nonzero int as true.
                    reply.writeInt(rval4 ? 1 : 0);
                    break;
                case 5:

                    data.enforceInterface("com.qihoo360.accounts.IQihooAccountManager");
                    QihooAccount param02 = null;
                    if (0 != data.readInt()) {
                        param02 = (QihooAccount)QihooAccount.CREATOR.createFromParcel(data);
                    }
                    boolean rval3 = this.detachAccount(param02, data.readString(), IQihooAmResponse.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeInt(rval3 ? 1 : 0);
                    break;
                case 6:

                    data.enforceInterface("com.qihoo360.accounts.IQihooAccountManager");
                    QihooAccount param03 = null;
                    if (0 != data.readInt()) {
                        param03 = (QihooAccount)QihooAccount.CREATOR.createFromParcel(data);
                    }
                    this.removeAccount(param03, data.readString(), IQihooAmResponse.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;
                case 7:

                    data.enforceInterface("com.qihoo360.accounts.IQihooAccountManager");
                    QihooAccount param04 = null;
                    if (0 != data.readInt()) {
                        param04 = (QihooAccount)QihooAccount.CREATOR.createFromParcel(data);
                    }

                    // The first string read fills key and the second fills packageName, following
                    // Proxy's write order.
                    String rval1 = this.getUserData(param04, data.readString(), data.readString(), IQihooAmResponse.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    reply.writeString(rval1);
                    break;
                case 8:

                    data.enforceInterface("com.qihoo360.accounts.IQihooAccountManager");
                    QihooAccount param05 = null;
                    if (0 != data.readInt()) {
                        param05 = (QihooAccount)QihooAccount.CREATOR.createFromParcel(data);
                    }

                    // The three strings after the account are taken as key, value and package
                    // name, by position.
                    this.setUserData(param05, data.readString(), data.readString(), data.readString(), IQihooAmResponse.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    break;

                // Answers a descriptor query from the framework without calling any service
                // method.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("com.qihoo360.accounts.IQihooAccountManager");
                    break;
                default:
                    // Codes with no case, including any new transaction added without one, fall
                    // through to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }

            return true;
        }

        /**
         * Client side of a remote call: each method writes one transaction, blocks until the reply
         * comes back, and then reads the result.
         */
        private static class Proxy
            implements IQihooAccountManager
        {
            /**
             * The remote service binder. Every call goes through it, and it is set only in the
             * constructor.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            /**
             * Returns the wrapped binder, so passing this proxy elsewhere sends the remote binder
             * itself.
             */
            public IBinder asBinder() {
                return this.mRemote;
            }

            /**
             * Not part of the interface; returns the same descriptor that is written as the token.
             */
            public String getInterfaceDescriptor() {
                return "com.qihoo360.accounts.IQihooAccountManager";
            }

            @Override
            public void authClient(String appkey, IQihooAmResponse response) throws RemoteException {
                // Parcels come from a pool and are returned in the finally block, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    // Must be written first, because Stub checks it before reading any argument.
                    data.writeInterfaceToken("com.qihoo360.accounts.IQihooAccountManager");
                    data.writeString(appkey);
                    // A null callback is sent as a null binder, which the service sees as a null
                    // callback.
                    data.writeStrongBinder(response != null ? response.asBinder() : null);
                    // Flags 0 make this a blocking call that waits for onTransact to finish
                    // filling the reply.
                    this.mRemote.transact(Stub.TRANSACTION_authClient, data, reply, 0);
                    // Rethrows an exception that the remote side recorded in the reply in place of
                    // a result.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public QihooAccount[] getAccounts(String packageName, IQihooAmResponse response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                QihooAccount[] rval;
                try {
                    data.writeInterfaceToken("com.qihoo360.accounts.IQihooAccountManager");
                    data.writeString(packageName);
                    data.writeStrongBinder(response != null ? response.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_getAccounts, data, reply, 0);
                    reply.readException();
                    // Reads the length, then each element through QihooAccount.CREATOR. A length
                    // of -1 gives null.
                    QihooAccount[] rval2 = (QihooAccount[])reply.createTypedArray(QihooAccount.CREATOR);
                    rval = rval2;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return rval;
            }

            @Override
            public void addAccount(Bundle bundle, String packageName, IQihooAmResponse response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.qihoo360.accounts.IQihooAccountManager");
                    // Writes presence int 1 followed by the Bundle's contents, or 0 alone for
                    // null, matching Stub's check before createFromParcel.
                    if (null != bundle) {
                        data.writeInt(1);
                        bundle.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(packageName);
                    data.writeStrongBinder(response != null ? response.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_addAccount, data, reply, 0);
                    reply.readException();


                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean attachAccount(QihooAccount qihooAccount, String packageName, IQihooAmResponse response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean rval;
                try {
                    data.writeInterfaceToken("com.qihoo360.accounts.IQihooAccountManager");
                    if (qihooAccount != null) {
                        data.writeInt(1);
                        qihooAccount.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(packageName);
                    data.writeStrongBinder(response != null ? response.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_attachAccount, data, reply, 0);
                    reply.readException();
                    // Any nonzero int is read as true; Stub writes 1 or 0.
                    boolean rval2 = 0 != reply.readInt();
                    rval = rval2;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return rval;
            }

            @Override
            public boolean detachAccount(QihooAccount qihooAccount, String packageName, IQihooAmResponse response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                boolean rval;
                try {
                    data.writeInterfaceToken("com.qihoo360.accounts.IQihooAccountManager");
                    if (qihooAccount != null) {
                        data.writeInt(1);
                        qihooAccount.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(packageName);
                    data.writeStrongBinder(response != null ? response.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_detachAccount, data, reply, 0);
                    reply.readException();
                    boolean rval2 = 0 != reply.readInt();
                    rval = rval2;
                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return rval;
            }

            @Override
            public void removeAccount(QihooAccount account, String packageName, IQihooAmResponse response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.qihoo360.accounts.IQihooAccountManager");
                    if (account != null) {
                        data.writeInt(1);
                        // Uses the same presence-flag scheme as the Bundle; Stub reads the account
                        // only when the int is nonzero.
                        account.writeToParcel(data,0);
                    } else {
                        data.writeInt(0);
                    }
                    data.writeString(packageName);
                    data.writeStrongBinder(response != null ? response.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_removeAccount, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getUserData(QihooAccount qihooAccount, String packageName, String service, IQihooAmResponse response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                String rval;

                try {
                    data.writeInterfaceToken("com.qihoo360.accounts.IQihooAccountManager");
                    if (qihooAccount != null) {
                        data.writeInt(1);
                        qihooAccount.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }

                    // Written in this order, these two strings reach Stub as key and packageName
                    // respectively. The local parameter names here do not travel.
                    data.writeString(packageName);
                    data.writeString(service);
                    data.writeStrongBinder(response != null ? response.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_getUserData, data, reply, 0);
                    reply.readException();
                    // May be null when the service returned null.
                    String rval2 = reply.readString();
                    rval = rval2;

                } finally {
                    reply.recycle();
                    data.recycle();
                }

                return rval;
            }

            @Override
            public void setUserData(QihooAccount qihooAccount, String packageName, String service, String nodename, IQihooAmResponse response) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();

                try {
                    data.writeInterfaceToken("com.qihoo360.accounts.IQihooAccountManager");
                    if (qihooAccount != null) {
                        data.writeInt(1);
                        qihooAccount.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // These three strings reach Stub as key, value and package name, in that
                    // order.
                    data.writeString(packageName);
                    data.writeString(service);
                    data.writeString(nodename);
                    data.writeStrongBinder(response != null ? response.asBinder() : null);
                    this.mRemote.transact(Stub.TRANSACTION_setUserData, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
