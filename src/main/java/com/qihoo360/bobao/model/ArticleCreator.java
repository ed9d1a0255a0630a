/*
 * Rebuilds Articles from a Parcel for Article.CREATOR by calling Article's Parcel constructor, and
 * allocates Article arrays.
 */
package com.qihoo360.bobao.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ArticleCreator implements Parcelable.Creator {
    @Override
    public Article createFromParcel(Parcel source) {
        return new Article(source);
    }

    @Override
    public Article[] newArray(int size) {
        return new Article[size];
    }
}
