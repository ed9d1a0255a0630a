package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds one comment with its sender, receiver and article, exposed through getters and setters and
 * copied across a Parcel. Unlike the BaseItem models it writes every field itself, type included.
 * writeToParcel and the Parcel constructor must therefore list the fields in the same order: type,
 * id, content, timestamp, then article, sender and receiver.
 */
public class Comment implements Parcelable {

    private int type;
    private long id;
    private String content;
    private long timestamp;
    private UserProfile sender;

    private Article article;
    private UserProfile receiver;

    public static final Creator CREATOR = new CommentCreator();

    public Comment() {
    }

    /**
     * This constructor is protected, so code outside the package and subclasses gets parcelled
     * Comments only through CREATOR.
     */
    protected Comment(Parcel in) {
        this.type = in.readInt();
        this.id = in.readLong();
        this.content = in.readString();
        this.timestamp = in.readLong();

        // Nested objects are read as article, sender, receiver; this differs from the declaration
        // order but matches writeToParcel.
        this.article = in.readParcelable(Article.class.getClassLoader());
        this.sender = in.readParcelable(UserProfile.class.getClassLoader());
        this.receiver = in.readParcelable(UserProfile.class.getClassLoader());
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setArticle(Article article) {
        this.article = article;
    }

    public String getContent() {
        return this.content;
    }

    public Article getArticle() {
        return article;
    }

    public UserProfile getSender() {
        return sender;
    }

    public UserProfile getReceiver() {
        return receiver;
    }

    public long getId() {
        return id;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getType() {
        return type;
    }

    public void setSender(UserProfile sender) {
        this.sender = sender;
    }

    public void setReceiver(UserProfile receiver) {
        this.receiver = receiver;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(type);
        dest.writeLong(id);
        dest.writeString(content);
        dest.writeLong(timestamp);

        // The flags received here are passed on to each nested parcelable.
        dest.writeParcelable(article, flags);
        dest.writeParcelable(sender, flags);
        dest.writeParcelable(receiver, flags);
    }
}
