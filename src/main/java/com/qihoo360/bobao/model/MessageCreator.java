package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Message2 objects from a Parcel for Message2.CREATOR by calling the Parcel constructor,
 * and allocates Message2 arrays.
 */
final class MessageCreator implements Parcelable.Creator {
    @Override
    public Message2 createFromParcel(Parcel source) {
        return new Message2(source);
    }

    @Override
    public Message2[] newArray(int size) {
        return new Message2[size];
    }
}
