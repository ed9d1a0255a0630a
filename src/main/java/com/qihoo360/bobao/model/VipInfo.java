/*
 * Parcelable pair of phone and email strings. The Parcel constructor reads them back in the same
 * order writeToParcel writes them, phone first.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A user's VIP contact.
 */
public class VipInfo implements Parcelable {
    public String phone;
    public String email;

    public static final Parcelable.Creator CREATOR = new VipInfoCreator();

    public VipInfo() {
    }

    public VipInfo(Parcel source) {
        phone = source.readString();
        email = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // If this order were changed without changing the constructor, the two values would come
        // back swapped.
        dest.writeString(phone);
        dest.writeString(email);
    }
}
