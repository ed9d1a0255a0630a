/*
 * Serves as User.CREATOR. createFromParcel goes through readUser to User's Parcel constructor, and
 * newArray returns a User-typed array of the requested size.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

final class UserCreator implements Parcelable.Creator {
    public User[] newUserArray(int size) {
        return new User[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readUser(source);
    }

    public User readUser(Parcel source) {
        return new User(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newUserArray(size);
    }
}
