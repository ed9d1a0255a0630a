/*
 * Parcelable user profile that holds identity, contact, location, job, verification and level
 * fields plus nested AuthInfo and VipInfo objects. writeToParcel and the Parcel constructor follow
 * one fixed sequence that differs from the declaration order: province comes before username, and
 * country and city come after gender. Any field that is added or moved must change both methods in
 * the same way. UserCreator, reached through CREATOR, builds instances from a Parcel.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class User implements Parcelable {
    public String id;
    public String qid;
    public String openId;
    public String avatarUrl;
    public String username;
    public String nickname;
    public String province;
    public String city;
    public String country;
    public int gender;
    public String email;
    public String phone;
    public String company;
    public String department;
    public String position;
    public boolean emailVerified;
    public AuthInfo authInfo;
    public VipInfo vipInfo;
    public int level;
    public String registerTime;
    public String lastLoginTime;
    /** A third-party login's token, kept while signed in; not parcelled. */
    public String accessToken;

    public static final Parcelable.Creator CREATOR = new UserCreator();

    public User() {
    }

    /**
     * Reads values back in writeToParcel's sequence. emailVerified is true only when the stored
     * int is 1, and the nested objects are rebuilt with their own classes' loaders.
     */
    public User(Parcel source) {
        id = source.readString();
        qid = source.readString();
        openId = source.readString();
        avatarUrl = source.readString();
        province = source.readString();
        username = source.readString();
        nickname = source.readString();
        gender = source.readInt();
        country = source.readString();
        city = source.readString();
        company = source.readString();
        position = source.readString();
        department = source.readString();
        email = source.readString();
        phone = source.readString();
        emailVerified = source.readInt() == 1;
        authInfo = source.readParcelable(AuthInfo.class.getClassLoader());
        vipInfo = source.readParcelable(VipInfo.class.getClassLoader());
        level = source.readInt();
        registerTime = source.readString();
        lastLoginTime = source.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(qid);
        dest.writeString(openId);
        dest.writeString(avatarUrl);
        dest.writeString(province);
        dest.writeString(username);
        dest.writeString(nickname);
        dest.writeInt(gender);
        dest.writeString(country);
        dest.writeString(city);
        dest.writeString(company);
        dest.writeString(position);
        dest.writeString(department);
        dest.writeString(email);
        dest.writeString(phone);
        // emailVerified travels as the int 1 or 0, which the constructor converts back to a
        // boolean.
        dest.writeInt(emailVerified ? 1 : 0);
        // writeParcelable also accepts null, and readParcelable then returns null, so authInfo and
        // vipInfo may be absent on both sides.
        dest.writeParcelable(authInfo, 0);
        dest.writeParcelable(vipInfo, 0);
        dest.writeInt(level);
        dest.writeString(registerTime);
        dest.writeString(lastLoginTime);
    }
}
