/*
 * Serves as Info.CREATOR. createFromParcel goes through readInfo to Info's Parcel constructor, and
 * newArray returns an Info-typed array of the requested size.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

final class InfoCreator implements Parcelable.Creator {
    public Info[] newInfoArray(int size) {
        return new Info[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readInfo(source);
    }

    public Info readInfo(Parcel source) {
        return new Info(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newInfoArray(size);
    }
}
