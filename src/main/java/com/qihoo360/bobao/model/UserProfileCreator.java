package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Rebuilds UserProfiles from a Parcel for UserProfile.CREATOR by calling the Parcel constructor,
 * and allocates UserProfile arrays.
 */
final class UserProfileCreator implements Parcelable.Creator {
    @Override
    public UserProfile createFromParcel(Parcel source) {
        return new UserProfile(source);
    }

    @Override
    public UserProfile[] newArray(int size) {
        return new UserProfile[size];
    }
}
