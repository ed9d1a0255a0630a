/*
 * Base for parcelables whose serialization is split into writeBody and readBody: writeToParcel
 * only calls writeBody, and the Parcel constructors call readBody before any subclass field
 * initializers run, so such initializers would overwrite the values read.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

public abstract class BaseParcelable implements Parcelable {

    public BaseParcelable() {

    }

    protected BaseParcelable(Parcel in) {
        this.readBody(in, null);
    }

    protected BaseParcelable(Parcel in, ClassLoader cl) {
        this.readBody(in, cl);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        this.writeBody(dest);
    }

    public abstract void writeBody(Parcel dest);

    public abstract void readBody(Parcel in, ClassLoader cl);
}
