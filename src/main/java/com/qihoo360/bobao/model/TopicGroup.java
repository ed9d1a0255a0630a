/*
 * Groups a title and an id with six lists and copies them across a Parcel using untyped writeList
 * and readList. The Parcel constructor must read id, title and then the six lists in the order
 * writeToParcel writes them.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class TopicGroup implements Parcelable {
    public String title;
    public List articles;
    public List weeklies;
    public List favorites;
    public int id;
    public List comments;
    public List users;
    public List tags;

    public static final Creator CREATOR = new TopicGroupCreator();

    public TopicGroup() {
        super();
    }

    public TopicGroup(Parcel in) {
        this.id = in.readInt();
        this.title = in.readString();

        // readList fills an existing list, so the lists must exist first
        this.articles = new ArrayList();
        this.weeklies = new ArrayList();
        this.favorites = new ArrayList();
        this.comments = new ArrayList();
        this.users = new ArrayList();
        this.tags = new ArrayList();

        // Each element is rebuilt from the type tag written with it, and TopicGroup's class loader
        // is used to find parcelable element classes.
        in.readList(this.articles, TopicGroup.class.getClassLoader());
        in.readList(this.weeklies, TopicGroup.class.getClassLoader());
        in.readList(this.favorites, TopicGroup.class.getClassLoader());
        in.readList(this.comments, TopicGroup.class.getClassLoader());
        in.readList(this.users, TopicGroup.class.getClassLoader());
        in.readList(this.tags, TopicGroup.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.id);
        dest.writeString(this.title);

        // writeList stores each element with its own type tag. A null list is written as absent,
        // and because the constructor always creates new lists, it comes back empty rather than
        // null.
        dest.writeList(this.articles);
        dest.writeList(this.weeklies);
        dest.writeList(this.favorites);
        dest.writeList(this.comments);
        dest.writeList(this.users);
        dest.writeList(this.tags);
    }
}
