/*
 * Base class for parcelable list items. writeToParcel writes viewType and then calls the
 * subclass's writeFields, while the Parcel constructor reads viewType first. Each subclass
 * constructor must therefore call super(source) before it reads its own fields.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

abstract public class ItemInfo implements Parcelable {
    public int viewType;

    public ItemInfo() {
    }

    public ItemInfo(Parcel source) {
        viewType = source.readInt();
    }

    private void writeBase(Parcel dest) {
        dest.writeInt(viewType);
        writeFields(dest);
    }

    public abstract void writeFields(Parcel dest);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        writeBase(dest);
    }
}
