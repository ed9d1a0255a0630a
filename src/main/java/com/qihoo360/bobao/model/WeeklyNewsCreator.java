/*
 * Serves as WeeklyNews.CREATOR. createFromParcel goes through readWeeklyNews to WeeklyNews' Parcel
 * constructor, and newArray returns a WeeklyNews-typed array of the requested size.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

final class WeeklyNewsCreator implements Parcelable.Creator {
    public WeeklyNews[] newWeeklyNewsArray(int size) {
        return new WeeklyNews[size];
    }

    @Override
    public Object createFromParcel(Parcel source) {
        return readWeeklyNews(source);
    }

    public WeeklyNews readWeeklyNews(Parcel source) {
        return new WeeklyNews(source);
    }

    @Override
    public Object[] newArray(int size) {
        return newWeeklyNewsArray(size);
    }
}
