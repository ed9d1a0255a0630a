package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Comments from a Parcel for Comment.CREATOR by calling Comment's Parcel constructor, and
 * allocates Comment arrays.
 */
final class CommentCreator implements Parcelable.Creator {
    @Override
    public Comment createFromParcel(Parcel source) {
        return new Comment(source);
    }

    @Override
    public Comment[] newArray(int size) {
        return new Comment[size];
    }
}
