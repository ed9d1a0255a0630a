/*
 * Implements TableHandler for the check_new_info table, which has an autoincrement id, a text type
 * and an integer update time. Callers get the single shared instance through getInstance and pass
 * in an open SQLiteDatabase on every call, so the handler holds no database state of its own. The
 * column names come from the nested enum, so the DDL and any ContentValues keys stay in step.
 */
package com.qihoo360.bobao.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class CheckNewInfoTable implements TableHandler {

    private static CheckNewInfoTable instance;
    private static final String TABLE_NAME = "check_new_info";

    /**
     * Lazily creates the shared handler on first call. Nothing is synchronized here.
     */
    public static CheckNewInfoTable getInstance() {
        if (instance == null) {
            instance = new CheckNewInfoTable();
        }
        return instance;
    }

    @Override
    public int delete(SQLiteDatabase database, String whereClause,
            String[] whereArgs) {
        // Hands the where clause and args straight to SQLiteDatabase.delete and returns the number
        // of rows removed.
        return database.delete(TABLE_NAME, whereClause, whereArgs);
    }

    @Override
    public boolean insert(SQLiteDatabase database, ContentValues values) {
        // SQLiteDatabase.insert returns the new row id, or -1 when the insert fails, so only -1
        // maps to false.
        long id = database.insert(TABLE_NAME, null, values);
        return (id != -1);
    }

    @Override
    public boolean update(SQLiteDatabase database, ContentValues values) {
        return false;
    }

    @Override
    public void createTable(SQLiteDatabase database) {
        StringBuffer sql = new StringBuffer();
        // IF NOT EXISTS makes a second call on an existing table a no-op rather than an error.
        sql.append("CREATE TABLE IF NOT EXISTS " + TABLE_NAME + "( ");
        sql.append(CheckNewInfoColumn._ID.getColumnName() + " INTEGER PRIMARY KEY AUTOINCREMENT, ");
        // The type column defaults to a single space and update_time defaults to 0, so rows
        // inserted without these keys still satisfy NOT NULL.
        sql.append(CheckNewInfoColumn.TYPE.getColumnName() + " TEXT NOT NULL DEFAULT ' ', ");
        sql.append(CheckNewInfoColumn.UPDATE_TIME.getColumnName() + " INTEGER NOT NULL DEFAULT '0'");
        sql.append(");");
        database.execSQL(sql.toString());
    }

    @Override
    public Cursor query(SQLiteDatabase database) {
        return null;
    }

    @Override
    public boolean clearAll(SQLiteDatabase database) {
        // A null where clause deletes every row and returns the count removed. The count is zero
        // or more, so this reports true even for an empty table.
        return database.delete(TABLE_NAME, null, null) >= 0;
    }

    @Override
    public void dropTable(SQLiteDatabase database) {
        // There is no IF EXISTS here, so the table must exist or execSQL throws SQLException.
        database.execSQL("DROP TABLE " + TABLE_NAME);
    }

    /**
     * Each constant carries the literal SQL column name. createTable and any ContentValues keys
     * must use getColumnName so that they match.
     */
    public static enum CheckNewInfoColumn {
        _ID("_id"),
        TYPE("type"),
        UPDATE_TIME("update_time");

        private String columnName;

        private CheckNewInfoColumn(String name) {
            this.columnName = name;
        }

        public String getColumnName() {
            return columnName;
        }
    }
}
