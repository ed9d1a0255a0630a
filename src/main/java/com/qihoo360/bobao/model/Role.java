/*
 * Parcelable pair of company and email strings. The Parcel constructor reads them in the same
 * order writeToParcel writes them, company first.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The VIP contact a verified staff member is given.
 */
public class Role implements Parcelable {
    public String company;
    public String email;

    public static final Parcelable.Creator CREATOR = new RoleCreator();

    public Role() {
    }

    public Role(Parcel source) {
        company = source.readString();
        email = source.readString();
    }

    @Override
    public int describeContents() {
        // No field holds a file descriptor, hence 0.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If this order were changed without changing the constructor, a parcelled Role would come
        // back with its two fields swapped.
        dest.writeString(company);
        dest.writeString(email);
    }
}
