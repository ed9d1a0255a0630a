/*
 * Serves as AuthInfo.CREATOR. createFromParcel goes through readAuthInfo to the Parcel
 * constructor, and newArray returns an AuthInfo-typed array of the requested size.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

final class AuthInfoCreator implements Parcelable.Creator {
    public AuthInfo[] newAuthInfoArray(int size) {
        return new AuthInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readAuthInfo(source);
    }

    public AuthInfo readAuthInfo(Parcel source) {
        return new AuthInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newAuthInfoArray(size);
    }
}
