/*
 * Holds a user's identity, profile details, tokens, contact and role, and copies them across a
 * Parcel. writeToParcel and the Parcel constructor must list the fields in one shared order that
 * differs from declaration order; loginType, for instance, is declared first but parcelled after
 * role. Booleans are written as int 1 or 0, and contact and role are nested parcelables read with
 * their own classes' loaders.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class UserProfile implements Parcelable {
    public int loginType;
    public String id;
    public String qid;
    public String openId;
    public String accessToken;
    public String unionId;
    public String username;
    public String nickname;
    public String avatarUrl;
    public String avatarLarge;
    public String email;
    public String company;
    public boolean verified;

    public int gender;

    /**
     * Parcelled through Role's own CREATOR, which is found with Role's class loader.
     */
    public Role role;

    public ContactInfo contact;
    public String token;
    public String refreshToken;

    public String country;
    public String province;
    public String city;

    public static final Creator CREATOR = new UserProfileCreator();

    public UserProfile() {
    }

    public UserProfile(Parcel in) {
        this.id = in.readString();
        this.qid = in.readString();
        this.openId = in.readString();
        this.unionId = in.readString();
        this.accessToken = in.readString();
        this.username = in.readString();
        this.nickname = in.readString();
        this.gender = in.readInt();
        this.country = in.readString();
        this.province = in.readString();
        this.city = in.readString();
        this.avatarUrl = in.readString();
        this.avatarLarge = in.readString();
        this.email = in.readString();
        this.company = in.readString();
        // Only the int 1 reads back as true.
        this.verified = in.readInt() == 1;
        // A contact written as null comes back null.
        this.contact = in.readParcelable(ContactInfo.class.getClassLoader());
        this.role = in.readParcelable(Role.class.getClassLoader());
        this.loginType = in.readInt();
        this.token = in.readString();
        this.refreshToken = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Keep this in step with the constructor. Swapping openId and unionId here alone would
        // silently swap their values on read, because both are strings and nothing detects the
        // mismatch.
        dest.writeString(this.id);
        dest.writeString(this.qid);
        dest.writeString(this.openId);
        dest.writeString(this.unionId);
        dest.writeString(this.accessToken);
        dest.writeString(this.username);
        dest.writeString(this.nickname);
        dest.writeInt(this.gender);
        dest.writeString(this.country);
        dest.writeString(this.province);
        dest.writeString(this.city);
        dest.writeString(this.avatarUrl);
        dest.writeString(this.avatarLarge);
        dest.writeString(this.email);
        dest.writeString(this.company);
        dest.writeInt(this.verified ? 1 : 0);
        // Passes 0 rather than the received flags to the nested parcelables.
        dest.writeParcelable(this.contact, 0);
        dest.writeParcelable(this.role, 0);
        dest.writeInt(this.loginType);
        dest.writeString(this.token);
        dest.writeString(this.refreshToken);
    }
}
