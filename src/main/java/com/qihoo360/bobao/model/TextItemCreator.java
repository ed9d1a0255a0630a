package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TextItems from a Parcel for TextItem.CREATOR by calling the Parcel constructor, and
 * allocates TextItem arrays.
 */
final class TextItemCreator implements Parcelable.Creator {
    @Override
    public TextItem createFromParcel(Parcel source) {
        return new TextItem(source);
    }

    @Override
    public TextItem[] newArray(int size) {
        return new TextItem[size];
    }
}
