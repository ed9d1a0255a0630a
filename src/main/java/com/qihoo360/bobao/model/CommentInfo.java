/*
 * Parcelable comment item that writes its author, text and creation time after the viewType that
 * ItemInfo writes.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class CommentInfo extends ItemInfo {
    public User author;
    public String content;
    public long createTime;

    public static final Parcelable.Creator CREATOR = new CommentInfoCreator();

    public CommentInfo() {
    }

    /**
     * super reads viewType first. The three reads then follow writeFields' order, and author is
     * rebuilt as a nested User with User's class loader.
     */
    public CommentInfo(Parcel source) {
        super(source);
        author = (User) source.readParcelable(User.class.getClassLoader());
        content = source.readString();
        createTime = source.readLong();
    }

    @Override
    public void writeFields(Parcel dest) {
        dest.writeParcelable(author, 0);
        dest.writeString(content);
        dest.writeLong(createTime);
    }
}
