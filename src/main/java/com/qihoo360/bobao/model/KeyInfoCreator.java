/*
 * Serves as KeyInfo.CREATOR. createFromParcel goes through readKeyInfo to KeyInfo's Parcel
 * constructor, and newArray returns a KeyInfo-typed array of the requested size.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

final class KeyInfoCreator implements Parcelable.Creator {
    public KeyInfo[] newKeyInfoArray(int size) {
        return new KeyInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readKeyInfo(source);
    }

    public KeyInfo readKeyInfo(Parcel source) {
        return new KeyInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newKeyInfoArray(size);
    }
}
