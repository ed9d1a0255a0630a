package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Every subclass parcel starts with type. Each subclass Parcel constructor calls super(in)
 * first so that int is consumed before its body.
 */
public abstract class BaseItem implements Parcelable {
    public int type;

    public BaseItem() {
    }

    public BaseItem(Parcel in) {
        this.type = in.readInt();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * type must be written before the body, to match the read order in the constructor.
     */
    private void writeAll(Parcel dest) {
        dest.writeInt(this.type);
        this.writeBody(dest);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        this.writeAll(dest);
    }

    public abstract void writeBody(Parcel dest);
}
