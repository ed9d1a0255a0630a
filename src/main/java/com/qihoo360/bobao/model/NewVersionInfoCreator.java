/*
 * Builds NewVersionInfo from a Parcel as a ClassLoaderCreator. The two-argument createFromParcel
 * passes the caller's class loader through, and the one-argument form passes null. Both reach the
 * protected constructor, which is accessible because this class is in the same package.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NewVersionInfoCreator implements Parcelable.ClassLoaderCreator {
    public NewVersionInfo[] newNewVersionInfoArray(int size) {
        return new NewVersionInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readNewVersionInfo(source);
    }

    @Override
    public Object createFromParcel(Parcel source, ClassLoader loader) {
        return readNewVersionInfoWithLoader(source, loader);
    }

    public NewVersionInfo readNewVersionInfo(Parcel source) {
        return new NewVersionInfo(source, null);
    }

    public NewVersionInfo readNewVersionInfoWithLoader(Parcel source, ClassLoader loader) {
        return new NewVersionInfo(source, loader);
    }

    @Override
    public Object[] newArray(int size) {
        return newNewVersionInfoArray(size);
    }
}
