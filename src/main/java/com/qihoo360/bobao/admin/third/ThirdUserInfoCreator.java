package com.qihoo360.bobao.admin.third;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

import java.util.Arrays;

/**
 * Reads ThirdUserInfo back in the order writeToParcel wrote it (city before province).
 */
final class ThirdUserInfoCreator implements ParcelableCompatCreatorCallbacks<ThirdUserInfo> {
    @Override
    public ThirdUserInfo createFromParcel(Parcel in, ClassLoader loader) {
        ThirdUserInfo info = new ThirdUserInfo();
        info.openId = in.readString();
        info.nickname = in.readString();
        info.gender = in.readInt();
        info.avatarUrl = in.readString();
        info.avatarUrlMedium = in.readString();
        info.avatarUrlLarge = in.readString();
        info.country = in.readString();
        info.city = in.readString();
        info.province = in.readString();
        Object[] tags = in.readArray(loader);
        info.tags = tags == null ? null : Arrays.copyOf(tags, tags.length, String[].class);
        info.signature = in.readString();
        return info;
    }

    @Override
    public ThirdUserInfo[] newArray(int size) {
        return new ThirdUserInfo[size];
    }
}
