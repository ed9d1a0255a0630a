/*
 * Carries a user's authentication details (name, company, email, phone and an int status) and
 * parcels them as five values in a fixed order. AuthInfoCreator rebuilds instances through the
 * Parcel constructor, so that constructor must read the fields in the exact order that
 * writeToParcel writes them.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

public class AuthInfo implements Parcelable {
    /**
     * NONE is 0, DISABLED is 1 and SUCCESS is 2, and intValue returns the constant's number.
     */
    public static enum AuthStatus {
        NONE(0), DISABLED(1), SUCCESS(2);

        private int mValue;

        private AuthStatus(int value) {
            mValue = value;
        }

        public int intValue() {
            return mValue;
        }
    }

    public String name;
    public String company;
    public String email;
    public String phone;
    public int status;

    public static final Parcelable.Creator CREATOR = new AuthInfoCreator();

    public AuthInfo() {
    }

    public AuthInfo(Parcel source) {
        name = source.readString();
        company = source.readString();
        email = source.readString();
        phone = source.readString();
        status = source.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(company);
        dest.writeString(email);
        dest.writeString(phone);
        dest.writeInt(status);
    }
}
