package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds TopicGroups from a Parcel for TopicGroup.CREATOR by calling the Parcel constructor, and
 * allocates TopicGroup arrays.
 */
final class TopicGroupCreator implements Parcelable.Creator {
    @Override
    public TopicGroup createFromParcel(Parcel source) {
        return new TopicGroup(source);
    }

    @Override
    public TopicGroup[] newArray(int size) {
        return new TopicGroup[size];
    }
}
