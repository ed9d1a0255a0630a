package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds Role objects from a Parcel for Role's CREATOR by calling Role's Parcel constructor, and
 * allocates Role arrays.
 */
final class RoleCreator implements Parcelable.Creator {
    @Override
    public Role createFromParcel(Parcel source) {
        return new Role(source);
    }

    @Override
    public Role[] newArray(int size) {
        return new Role[size];
    }
}
