/*
 * Parcelable paging state for a list loader: the last loaded page, the total page count, a
 * load-state code and a refresh timestamp. PageLoader reads it to pick the page number to request.
 * From each successful response it updates currentPage, totalPage and afreshTime. Instances travel
 * in Bundles through CREATOR, which rebuilds them with the Parcel constructor.
 */
package com.qihoo360.bobao.app.loader;

import android.os.Parcel;
import android.os.Parcelable;

public class PageHelper implements Parcelable {
    public static final String PAGE_KEY = "page";

    public static final int STATE_INIT = 0;

    public static final int STATE_REFRESH = 1;

    public static final int STATE_LOAD_MORE = 2;
    public static final int STATE_LOADED = 4;
    public static final int STATE_ERROR = 5;
    public int totalPage;
    public int currentPage;
    public int state;
    /**
     * The refresh timestamp is captured when a response is parsed in refresh or error state, and
     * is sent back with load-more requests.
     */
    public long afreshTime;

    public PageHelper() {
        totalPage = 0;
        currentPage = 0;
        state = STATE_INIT;
        afreshTime = 0L;
    }

    /**
     * These static variants test a raw state code without needing an instance.
     */
    public static boolean isLoadMoreState(int pageState) {
        return pageState == STATE_LOAD_MORE;
    }

    public static boolean isRefreshState(int pageState) {
        return pageState == STATE_REFRESH;
    }

    public static boolean isLoadedState(int pageState) {
        return pageState == STATE_LOADED;
    }

    public static PageHelper create() {
        return new PageHelper();
    }

    public static final Creator CREATOR = new PageHelperCreator();
    

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * @return the error
     */
    public boolean isError() {
        return state == STATE_ERROR;
    }

    /**
     * @return the loadMore
     */
    public boolean isLoadMore() {
        return state == STATE_LOAD_MORE;
    }

    /**
     * @return the refresh
     */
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
     * The field order here must match the reads in the Parcel constructor, because Parcel values
     * are read back by position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(totalPage);
        dest.writeInt(currentPage);
        dest.writeInt(state);
        dest.writeLong(afreshTime);
    }

    public PageHelper(Parcel parcel) {
        totalPage = 0;
        currentPage = 0;
        state = STATE_INIT;
        afreshTime = 0L;
        // The defaults above are overwritten at once. Reads follow writeToParcel's order: total
        // page, current page, state, then the long timestamp.
        totalPage = parcel.readInt();
        currentPage = parcel.readInt();
        state = parcel.readInt();
        afreshTime = parcel.readLong();
    }
    
}
