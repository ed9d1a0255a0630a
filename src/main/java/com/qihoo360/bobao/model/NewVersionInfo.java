/*
 * Describes an available app update and parcels it through ParcelInfo. The base constructor calls
 * readFields, which reads the six fields back in the order that writeFields wrote them, with
 * forceUpdate stored as 1 or 0.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewVersionInfo extends ParcelInfo {
    public String id;
    public String downloadUrl;
    public String changelog;
    public int versionCode;
    public String versionName;
    public boolean forceUpdate;

    public static final Parcelable.ClassLoaderCreator CREATOR = new NewVersionInfoCreator();

    public NewVersionInfo() {
    }

    /**
     * readFields runs inside super's constructor, so any field initializer added to this class
     * would run afterwards and overwrite the values that were read.
     */
    protected NewVersionInfo(Parcel source, ClassLoader loader) {
        super(source, loader);
    }

    @Override
    public void writeFields(Parcel dest) {
        dest.writeString(id);
        dest.writeString(downloadUrl);
        dest.writeString(changelog);
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeInt(forceUpdate ? 1 : 0);
    }

    @Override
    public void readFields(Parcel source, ClassLoader loader) {
        id = source.readString();
        downloadUrl = source.readString();
        changelog = source.readString();
        versionCode = source.readInt();
        versionName = source.readString();
        forceUpdate = source.readInt() == 1;
    }
}
