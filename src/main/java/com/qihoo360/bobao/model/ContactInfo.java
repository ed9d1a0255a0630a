/*
 * Holds a contact's name, phone, email, company and status code, and copies them across a Parcel
 * in that same order in both directions.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

// 联系人信息
public class ContactInfo implements Parcelable {
    public String name;
    public String phone;
    public String email;
    public String company;
    /**
     * Holds the int of a ContactStatus value; nothing here checks that it is 0, 1 or 2.
     */
    public int status;

    public static final Creator CREATOR = new ContactInfoCreator();

    public ContactInfo() {
        super();
    }

    public ContactInfo(Parcel in) {
        this.name = in.readString();
        this.phone = in.readString();
        this.email = in.readString();
        this.company = in.readString();
        this.status = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeString(this.phone);
        dest.writeString(this.email);
        dest.writeString(this.company);
        dest.writeInt(this.status);
    }

    /**
     * Gives each status a fixed int that can be stored in status; NONE is 0, which is also what a
     * new ContactInfo holds.
     */
    public enum ContactStatus {
        NONE(0),
        DISABLED(1),
        SUCCESS(2);

        private int mValue;

        ContactStatus(int value) {
            this.mValue = value;
        }

        public int intValue() {
            return mValue;
        }
    }

}
