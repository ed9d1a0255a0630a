/*
 * Parcelable news detail item with url, text, author, content and creation time, written after
 * ItemInfo's viewType.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class NewsDetailInfo extends ItemInfo {
    public String url;
    public String text;
    public User author;
    public String content;
    public long createTime;

    public static final Parcelable.Creator CREATOR = new NewsDetailInfoCreator();

    public NewsDetailInfo() {
    }

    /**
     * Reads in the order that writeFields writes: url, text, a nested User author, content and
     * createTime. A change to either method must be made to the other as well.
     */
    public NewsDetailInfo(Parcel source) {
        super(source);
        url = source.readString();
        text = source.readString();
        author = (User) source.readParcelable(User.class.getClassLoader());
        content = source.readString();
        createTime = source.readLong();
    }

    @Override
    public void writeFields(Parcel dest) {
        dest.writeString(url);
        dest.writeString(text);
        dest.writeParcelable(author, 0);
        dest.writeString(content);
        dest.writeLong(createTime);
    }
}
