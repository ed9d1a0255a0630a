/*
 * Describes an available app update, namely download address, apkMd5, version code and name, and
 * whether the update is forced. It parcels through BaseParcelable, so writeBody and readBody alone
 * fix the field order.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;

public class UpdateInfo extends BaseParcelable {
    public String id;
    public String downloadUrl;
    public String apkMd5;
    public int versionCode;
    public String versionName;
    /**
     * Parcelled as the int 1 or 0; readBody treats any value other than 1 as false.
     */
    public boolean forceUpdate;

    public UpdateInfo() {
        super();
    }

    /**
     * readBody runs inside the super constructor; no field here has an initializer, so nothing
     * overwrites what it read.
     */
    protected UpdateInfo(Parcel in, ClassLoader cl) {
        super(in, cl);
    }

    /**
     * A ClassLoaderCreator, so Android can hand a class loader on to the constructor.
     */
    public static final ClassLoaderCreator CREATOR = new UpdateInfoCreator();

    @Override
    public void writeBody(Parcel dest) {
        dest.writeString(this.id);
        dest.writeString(this.downloadUrl);
        dest.writeString(this.apkMd5);
        dest.writeInt(this.versionCode);
        dest.writeString(this.versionName);
        dest.writeInt(this.forceUpdate ? 1 : 0);
    }

    @Override
    public void readBody(Parcel in, ClassLoader cl) {
        this.id = in.readString();
        this.downloadUrl = in.readString();
        this.apkMd5 = in.readString();
        this.versionCode = in.readInt();
        this.versionName = in.readString();
        this.forceUpdate = in.readInt() == 1;
    }
}
