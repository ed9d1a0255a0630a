/*
 * Parcelable creator for ShareContent. Both createFromParcel overloads build a ShareContent from
 * the parcel, with the loader-less one passing null, and newArray returns a ShareContent array of
 * the requested size.
 */
package com.qihoo360.bobao.share;

import android.os.Parcel;
import android.os.Parcelable;

final class ShareContentCreator implements Parcelable.ClassLoaderCreator {

	@Override
	public Object createFromParcel(Parcel source) {
		return createContent(source);
	}

	@Override
	public Object createFromParcel(Parcel parcel, ClassLoader loader) {
		return createContent(parcel, loader);
	}

	@Override
	public Object[] newArray(int size) {
		return createArray(size);
	}
	
	public ShareContent createContent(Parcel parcel) {
        return new ShareContent(parcel, null);
    }

    public ShareContent createContent(Parcel parcel, ClassLoader loader) {
        return new ShareContent(parcel, loader);
    }

    public ShareContent[] createArray(int size) {
        return new ShareContent[size];
    }
}
