/*
 * Parcelable.Creator used by PageInfo.CREATOR. createFromParcel builds a PageInfo through its
 * Parcel constructor, and newArray allocates a PageInfo array of the requested size.
 */
package com.qihoo360.bobao.app.loader;

import android.os.Parcel;
import android.os.Parcelable;

final class PageInfoCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        return this.createPageInfo(in);
    }

    public PageInfo createPageInfo(Parcel in) {
        return new PageInfo(in) ;
    }

    @Override
    public Object[] newArray(int size) {
        return this.createArray(size);
    }

    public PageInfo[] createArray(int size) {
        return new PageInfo[size];
    }
}
