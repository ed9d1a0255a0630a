/*
 * Holds a third-party account's profile and flattens it into an Android Parcel so it can cross
 * component boundaries; CREATOR wraps ThirdUserInfoCreator to rebuild instances.
 */
package com.qihoo360.bobao.admin.third;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.ParcelableCompat;

public class ThirdUserInfo implements Parcelable {

    public String openId; //唯一标识

    public String nickname; //昵称

    public int gender; //性别

    public String avatarUrl; //头像地址

    public String avatarUrlMedium; //头像地址

    public String avatarUrlLarge; //头像地址

    public String country; //国家

    public String province; //省

    public String city; //城市名称

    public String[] tags; //用户设置的标签

    public String signature; //用户的签名

    public static final Parcelable.Creator CREATOR = ParcelableCompat
            .newCreator(new ThirdUserInfoCreator());

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Values are written in a fixed sequence, with city before province, and the creator must
        // read them back in this exact order.
        dest.writeString(openId);
        dest.writeString(nickname);
        dest.writeInt(gender);
        dest.writeString(avatarUrl);
        dest.writeString(avatarUrlMedium);
        dest.writeString(avatarUrlLarge);
        dest.writeString(country);
        dest.writeString(city);
        dest.writeString(province);
        // writeArray records each element's type, so tags read back as an Object array, not
        // String[].
        dest.writeArray(tags);
        dest.writeString(signature);
    }
}
