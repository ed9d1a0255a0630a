/*
 * Holds paging state passed to loaders in the Bundle under "page": page counts, a state code and a
 * refresh time. Loaders read state to choose which page to request, then write currentPage,
 * totalPages and afreshTime back from the reply. writeToParcel and the Parcel constructor use the
 * same field order, and CREATOR rebuilds instances through PageInfoCreator.
 */
package com.qihoo360.bobao.app.loader;

import android.os.Parcel;
import android.os.Parcelable;

public class PageInfo implements Parcelable {
    public static final String KEY_PAGE = "page";
    public static final int STATE_INIT = 0;
    public static final int STATE_REFRESH = 1;
    public static final int STATE_MORE = 2;
    public static final int STATE_LOADED = 4;
    public static final int STATE_FINISHED = 5;

    public int totalPages = 0;
    public int currentPage = 0;
    /**
     * @see #STATE_INIT
     * @see #STATE_REFRESH
     * @see #STATE_MORE
     */
    public int state = STATE_INIT;

    public static boolean isMoreState(int state) {
        return state == STATE_MORE;
    }

    public static boolean isRefreshState(int state) {
        return state == STATE_REFRESH;
    }

    public static boolean isLoadedState(int state) {
        return state == STATE_LOADED;
    }

    /**
     * Loaders copy this from the reply's "afreshtime" after a refresh or finished load, and send
     * it back when loading more.
     */
    public long afreshTime = 0;


    public PageInfo() {
    }

    /**
     * Fields are read in the order writeToParcel writes them; changing one order requires the same
     * change in the other.
     */
    public PageInfo(Parcel parcel) {
        this.totalPages = parcel.readInt();
        this.currentPage = parcel.readInt();
        this.state = parcel.readInt();
        this.afreshTime = parcel.readLong();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public boolean isFinished() {
        return STATE_FINISHED == state;
    }

    public boolean isMore() {
        return state == STATE_MORE;
    }

    public boolean isRefresh() {
        return state == STATE_REFRESH;
    }

    public boolean isInit() {
        return state == STATE_INIT;
    }

    public boolean isLoaded() {
        return state == STATE_LOADED;
    }

    /**
     * The empty instance has all counts at zero and STATE_INIT, so loaders request page 1
     * (currentPage 0 + 1).
     */
    public static PageInfo createEmpty() {
        return new PageInfo();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.totalPages);
        dest.writeInt(this.currentPage);
        dest.writeInt(this.state);
        dest.writeLong(this.afreshTime);
    }

    public static final Creator CREATOR = new PageInfoCreator();
}
