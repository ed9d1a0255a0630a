/*
 * Rebuilds ShareParams from a Parcel, passing along the class loader when the caller supplies one
 * and null otherwise.
 */
package com.qihoo360.bobao.admin.third;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareParamsCreator implements Parcelable.ClassLoaderCreator {
    @Override
    public ShareParams createFromParcel(Parcel in) {
        return new ShareParams(in, null);
    }

    @Override
    public ShareParams createFromParcel(Parcel in, ClassLoader loader) {
        return new ShareParams(in, loader);
    }

    @Override
    public ShareParams[] newArray(int size) {
        return new ShareParams[size];
    }
}
