/*
 * Carries a message about an article from a sender across a Parcel, extending BaseItem so that the
 * base type is written before the body.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;

/**
 * Parcel layout is type from BaseItem, then id, article, sender, sentAt, content, createdAt,
 * type.
 */
public class Message2 extends BaseItem {
    public long id;
    public Article article;
    public UserProfile sender;
    public long sentAt;
    public String content;
    public long createdAt;
    /**
     * This field hides BaseItem.type. Code holding a Message2 reference sees this field, while
     * BaseItem writes and reads the inherited one.
     */
    public int type;

    /**
     * Built by MessageCreator, whose name differs from this class's name.
     */
    public static final Creator CREATOR = new MessageCreator();

    public Message2() {
        super();
    }

    public Message2(Parcel in) {
        super(in);

        this.id = in.readLong();
        this.article = in.readParcelable(Article.class.getClassLoader());
        this.sender = in.readParcelable(UserProfile.class.getClassLoader());
        this.sentAt = in.readLong();
        this.content = in.readString();
        this.createdAt = in.readLong();
        this.type = in.readInt();
    }

    @Override
    public void writeBody(Parcel dest) {
        dest.writeLong(this.id);
        dest.writeParcelable(this.article, 0);
        dest.writeParcelable(this.sender, 0);
        dest.writeLong(this.sentAt);
        dest.writeString(this.content);
        dest.writeLong(this.createdAt);
        dest.writeInt(this.type);
    }
}
