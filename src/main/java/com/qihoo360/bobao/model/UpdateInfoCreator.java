/*
 * Rebuilds UpdateInfo from a Parcel: the one-argument createFromParcel passes a null loader, the
 * two-argument one passes the loader it receives, and both call the same constructor.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UpdateInfoCreator implements Parcelable.ClassLoaderCreator {
    @Override
    public UpdateInfo createFromParcel(Parcel source) {
        return new UpdateInfo(source, null);
    }

    @Override
    public UpdateInfo createFromParcel(Parcel source, ClassLoader loader) {
        return new UpdateInfo(source, loader);
    }

    @Override
    public UpdateInfo[] newArray(int size) {
        return new UpdateInfo[size];
    }
}
