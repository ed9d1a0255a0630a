/*
 * Carries the content of one share and writes it to and reads it back from a Parcel through the
 * ParcelInfo hooks writeFields and readFields.
 */
package com.qihoo360.bobao.admin.third;

import android.graphics.Bitmap;
import android.os.Parcel;
import android.os.Parcelable;

import com.qihoo360.bobao.model.ParcelInfo;

public class ShareParams extends ParcelInfo {
    public ShareParams() {
    }

    public ShareParams(Parcel in, ClassLoader loader) {
        super(in, loader);
    }

    public String title;
    public String description;
    public String text;
    public String shareUrl;
    public boolean enabled;
    public Bitmap thumbnail;
    /**
     * Drawable id used as the Weibo thumbnail only when thumbnail is null and the id is above 0.
     */
    public int thumbResId;
    public String imageUrl;

    /**
     * Parcel unmarshalling finds this through the name CREATOR; ShareParamsCreator builds the
     * instances.
     */
    public static final Parcelable.ClassLoaderCreator CREATOR = new ShareParamsCreator();

    @Override
    public void writeFields(Parcel dest) {
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(text);
        dest.writeString(shareUrl);
        dest.writeParcelable(thumbnail, 0);
        dest.writeString(imageUrl);
        dest.writeInt(thumbResId);
        dest.writeInt(enabled ? 1 : 0);
    }

    @Override
    public void readFields(Parcel source, ClassLoader loader) {
        this.title = source.readString();
        this.description = source.readString();
        this.text = source.readString();
        this.shareUrl = source.readString();
        // The bitmap is read with Bitmap's own class loader, not with the loader passed in.
        this.thumbnail = source.readParcelable(Bitmap.class.getClassLoader());
        this.imageUrl = source.readString();
        this.thumbResId = source.readInt();
        this.enabled = source.readInt() == 1;
    }
}
