/*
 * Rebuilds PageHelper objects from a Parcel and allocates typed arrays for them; it backs
 * PageHelper.CREATOR.
 */
package com.qihoo360.bobao.app.loader;

import android.os.Parcel;

final class PageHelperCreator implements android.os.Parcelable.Creator {

    public PageHelper[] createArray(int size)
    {
        return new PageHelper[size];
    }

    /**
     * The raw Creator type makes these overrides return Object, so they delegate to the typed
     * helpers.
     */
    @Override
    public Object createFromParcel(Parcel source)
    {
        return createPageHelper(source);
    }

    public PageHelper createPageHelper(Parcel source)
    {
        return new PageHelper(source);
    }

    @Override
    public Object[] newArray(int size)
    {
        return createArray(size);
    }
}
