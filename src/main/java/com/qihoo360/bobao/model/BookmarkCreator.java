package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Bookmarks from a Parcel for Bookmark.CREATOR by calling Bookmark's Parcel constructor,
 * and allocates Bookmark arrays.
 */
final class BookmarkCreator implements Parcelable.Creator {
    @Override
    public Bookmark createFromParcel(Parcel source) {
        return new Bookmark(source);
    }

    @Override
    public Bookmark[] newArray(int size) {
        return new Bookmark[size];
    }
}
