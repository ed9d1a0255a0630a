/*
 * Serves as NewsDetailInfo.CREATOR. createFromParcel goes through readNewsDetailInfo to the Parcel
 * constructor, and newArray returns a NewsDetailInfo-typed array of the requested size.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

final class NewsDetailInfoCreator implements Parcelable.Creator {
    public NewsDetailInfo[] newNewsDetailInfoArray(int size) {
        return new NewsDetailInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readNewsDetailInfo(source);
    }

    public NewsDetailInfo readNewsDetailInfo(Parcel source) {
        return new NewsDetailInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newNewsDetailInfoArray(size);
    }
}
