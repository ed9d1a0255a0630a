/*
 * Base class for parcelables that read themselves back. Both Parcel constructors hand off to the
 * subclass's readFields, with the one-argument form passing a null loader, and the final
 * writeToParcel hands off to writeFields. Subclasses supply both halves and must keep them in the
 * same order.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

abstract public class ParcelInfo implements Parcelable {
    public ParcelInfo() {
    }

    protected ParcelInfo(Parcel source) {
        readFields(source, null);
    }

    protected ParcelInfo(Parcel source, ClassLoader loader) {
        readFields(source, loader);
    }

    public abstract void writeFields(Parcel dest);

    public abstract void readFields(Parcel source, ClassLoader loader);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        writeFields(dest);
    }
}
