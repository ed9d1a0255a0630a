/*
 * Groups one weekly issue's id and title with six untyped lists, newsList through enterpriseList.
 * writeToParcel writes the id, the title and the six lists in a fixed order. The Parcel
 * constructor reads them back in that order into new ArrayLists, so after unparcelling no list
 * field is null.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class WeeklyNews implements Parcelable {
    public int id;
    public String title;
    public List newsList;
    public List vulList;
    public List knowledgeList;
    public List activityList;
    public List ctfList;
    public List enterpriseList;

    public static final Parcelable.Creator CREATOR = new WeeklyNewsCreator();

    public WeeklyNews() {
    }

    public WeeklyNews(Parcel source) {
        id = source.readInt();
        title = source.readString();
        // Each list is created in the same expression that fills it, and its elements are resolved
        // with WeeklyNews' class loader. The order of these six reads must match the order of
        // writeList calls below.
        source.readList(newsList = new ArrayList(), WeeklyNews.class.getClassLoader());
        source.readList(vulList = new ArrayList(), WeeklyNews.class.getClassLoader());
        source.readList(knowledgeList = new ArrayList(), WeeklyNews.class.getClassLoader());
        source.readList(activityList = new ArrayList(), WeeklyNews.class.getClassLoader());
        source.readList(ctfList = new ArrayList(), WeeklyNews.class.getClassLoader());
        source.readList(enterpriseList = new ArrayList(), WeeklyNews.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(title);
        dest.writeList(newsList);
        dest.writeList(vulList);
        dest.writeList(knowledgeList);
        dest.writeList(activityList);
        dest.writeList(ctfList);
        dest.writeList(enterpriseList);
    }
}
