/*
 * Defines the per-table operations a handler carries out on an SQLiteDatabase that the caller
 * supplies: create, drop, insert, update, delete, query and clear-all. Handlers hold no database
 * reference themselves.
 */
package com.qihoo360.bobao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public interface TableHandler {

    /**
     * Returns the number of rows removed by the given where clause and args.
     */
    int delete(SQLiteDatabase database, String whereClause, String[] whereArgs);

    boolean insert(SQLiteDatabase database, ContentValues contentValues);

    boolean update(SQLiteDatabase database, ContentValues contentValues);

    /**
     * 创建数据表
     */
    void createTable(SQLiteDatabase database);

    /**
     * 查询数据
     */
    Cursor query(SQLiteDatabase database);

    boolean clearAll(SQLiteDatabase database);

    void dropTable(SQLiteDatabase database);
}
