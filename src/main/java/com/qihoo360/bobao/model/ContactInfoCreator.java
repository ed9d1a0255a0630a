package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds ContactInfo objects from a Parcel for ContactInfo.CREATOR by calling its Parcel
 * constructor, and allocates ContactInfo arrays.
 */
final class ContactInfoCreator implements Parcelable.Creator {
    @Override
    public ContactInfo createFromParcel(Parcel source) {
        return new ContactInfo(source);
    }

    @Override
    public ContactInfo[] newArray(int size) {
        return new ContactInfo[size];
    }
}
