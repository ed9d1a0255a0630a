/*
 * Creator for VipInfo. createFromParcel goes through readVipInfo to VipInfo's Parcel constructor,
 * and newArray returns a VipInfo-typed array of the requested size.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

final class VipInfoCreator implements Parcelable.Creator {
    public VipInfo[] newVipInfoArray(int size) {
        return new VipInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readVipInfo(source);
    }

    public VipInfo readVipInfo(Parcel source) {
        return new VipInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newVipInfoArray(size);
    }
}
