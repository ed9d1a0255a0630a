/*
 * Serves as CommentInfo.CREATOR. createFromParcel goes through readCommentInfo to CommentInfo's
 * Parcel constructor, and newArray returns a CommentInfo-typed array of the requested size.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

final class CommentInfoCreator implements Parcelable.Creator {
    public CommentInfo[] newCommentInfoArray(int size) {
        return new CommentInfo[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readCommentInfo(source);
    }

    public CommentInfo readCommentInfo(Parcel source) {
        return new CommentInfo(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newCommentInfoArray(size);
    }
}
