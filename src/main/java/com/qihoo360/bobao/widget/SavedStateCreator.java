/*
 * Supplies the parcel factory for VerticalViewPager.SavedState: createFromParcel builds an
 * instance from the parcel with the given class loader, and newArray returns a typed array of the
 * requested size with null slots; both entry points forward to helper methods.
 */
package com.qihoo360.bobao.widget;

import android.os.Parcel;
import android.support.v4.os.ParcelableCompatCreatorCallbacks;

final class SavedStateCreator implements ParcelableCompatCreatorCallbacks<VerticalViewPager.SavedState> {
    public VerticalViewPager.SavedState createFromParcel(Parcel in, ClassLoader loader) {
        return createSavedState(in, loader);
    }

    public VerticalViewPager.SavedState createSavedState(Parcel in, ClassLoader loader) {
        return new VerticalViewPager.SavedState(in, loader);
    }

    @Override
    public VerticalViewPager.SavedState[] newArray(int size) {
        return newSavedStateArray(size);
    }

    public VerticalViewPager.SavedState[] newSavedStateArray(int size) {
        return new VerticalViewPager.SavedState[size];
    }
}
