/*
 * Carries a saved item, together with its user, article and comments, across a Parcel. writeBody
 * and the Parcel constructor keep one field order, which follows BaseItem's type.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;

import java.util.List;

public class Bookmark extends BaseItem {
    public String url;
    public String text;
    public UserProfile user;
    public String content;
    public long createdAt;
    public Article article;
    public List comments;

    public static final Creator CREATOR = new BookmarkCreator();

    public Bookmark() {
        super();
    }

    /**
     * Reads in writeBody's order after BaseItem has consumed type.
     */
    public Bookmark(Parcel in) {
        super(in);

        this.url = in.readString();
        this.text = in.readString();
        // Nested parcelables are read with their own class's loader so that their CREATOR can be
        // found.
        this.user = in.readParcelable(UserProfile.class.getClassLoader());
        this.content = in.readString();
        this.createdAt = in.readLong();
        this.article = in.readParcelable(Article.class.getClassLoader());

        // Pairs with writeTypedList and builds a new list through Comment.CREATOR; a list written
        // as null comes back null.
        this.comments = in.createTypedArrayList(Comment.CREATOR);
    }

    @Override
    public void writeBody(Parcel dest) {
        dest.writeString(this.url);
        dest.writeString(this.text);
        dest.writeParcelable(this.user, 0);
        dest.writeString(this.content);
        dest.writeLong(this.createdAt);
        dest.writeParcelable(this.article, 0);
        dest.writeTypedList(comments);
    }
}
