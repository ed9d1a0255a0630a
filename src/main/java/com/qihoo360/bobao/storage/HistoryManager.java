/*
 * Singleton over DatabaseHelper's search-history calls, converting between the CacheEntry the
 * callers use and the SyncRecord the database stores.
 */
package com.qihoo360.bobao.storage;

import android.content.Context;

import com.qihoo360.bobao.database.DatabaseHelper;
import com.qihoo360.bobao.model.CacheEntry;
import com.qihoo360.bobao.model.SyncRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * The search history, kept in the app's table search_history.
 */
public class HistoryManager {

    private static HistoryManager instance;

    private final DatabaseHelper db;

    private HistoryManager(Context context) {
        db = DatabaseHelper.getInstance(context);
    }

    public static synchronized HistoryManager getInstance(Context context) {
        if (instance == null) {
            instance = new HistoryManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean addHistory(CacheEntry entry) {
        SyncRecord record = new SyncRecord();
        // Only the key is copied across, so any timestamp on the entry is dropped.
        record.key = entry.key;
        return db.insertSearchRecord(record);
    }

    public boolean clearHistory() {
        return db.clearSearchHistory();
    }

    /** Newest first. */
    public List<CacheEntry> getHistoryList() {
        List<CacheEntry> list = new ArrayList<>();
        // getSearchHistory returns an untyped collection, hence the cast on each element. The list
        // keeps the order that call returns.
        for (Object o : db.getSearchHistory()) {
            SyncRecord record = (SyncRecord) o;
            CacheEntry entry = new CacheEntry();
            entry.key = record.key;
            // Unlike addHistory, reading copies the timestamp as well as the key.
            entry.timestamp = record.timestamp;
            list.add(entry);
        }
        return list;
    }
}
