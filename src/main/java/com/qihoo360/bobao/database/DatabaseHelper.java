/*
 * Owns the app's SQLite file through one shared SQLiteOpenHelper and creates the search-history,
 * click-statistics and page-statistics tables on first open. The public insert, get and clear
 * methods each fetch a readable or writable database from the helper and map model object fields
 * onto columns. Each get method reads those columns back with the same mapping. A version bump
 * makes onUpgrade drop and recreate those three tables. The private migrate methods instead copy
 * rows through a renamed temporary table.
 */
package com.qihoo360.bobao.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.qihoo360.bobao.util.TimeUtils;
import com.qihoo360.bobao.util.Logger;
import com.qihoo360.bobao.model.SyncRecord;
import com.qihoo360.bobao.model.SubmitRecord;
import com.qihoo360.bobao.model.ActivityInfo;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {

	static final boolean DEBUG = false;

	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open. That drops all
	 * stored search, click and page rows.
	 */
	private static final int DB_VERSION = 6;
	private static final String DB_NAME = "bobao.db";

	/**
	 * The migrate methods rename a live table to this prefix plus its name while its rows are
	 * copied into a fresh table.
	 */
	private static final String TEMP_TABLE_PREFIX = "__temp__";
	// 表名
	/**
	 * 记录搜索历史
	 */
	private static final String TABLE_SEARCH_HISTORY = "search_history";
	/**
	 * 记录点击统计事件
	 */
	private static final String TABLE_STATS_EVENT_ON_CLICK = "stats_event_on_click";
	/**
	 * 页面统计事件
	 */
	private static final String TABLE_STATS_EVENT_PAGE = "stats_event_page";
	/**
	 * 检测新信息的表
	 */
	private static final String TABLE_CHECK_NEW_INFO = "check_new_info";

	private static DatabaseHelper instance;

	private DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * @param tableName
	 *            要删除的表的名字
	 * @param sqliteDatabase
	 *            传入可写的SQLiteDatabase对象
	 * @return 表删除成功返回true, 否则返回false
	 */
	private boolean dropTable(SQLiteDatabase sqliteDatabase, String tableName) {
		// A null or closed database and an empty name are rejected with IllegalArgumentException.
		// SQL failures such as a missing table are only logged and reported as false.
		if (sqliteDatabase == null || !sqliteDatabase.isOpen())
			throw new IllegalArgumentException("SQLiteDatabase is wrong!");
		if (TextUtils.isEmpty(tableName))
			throw new IllegalArgumentException("tableName is null!");

		try {
			sqliteDatabase.execSQL("DROP TABLE " + tableName);
			return true;
		} catch (SQLException e) {
			Logger.printException(e);
		}
		return false;
	}

	/**
	 * Synchronized so concurrent first calls build only one helper. Only the Context from the very
	 * first call is ever passed to the constructor.
	 */
	public synchronized static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context);
		}

		return instance;
	}

	/**
	 * 创建搜索历史表和统计表
	 */
	private void createAllTables(SQLiteDatabase db) {
		createSearchHistoryTable(db);
		createStatsEventOnClickTable(db);
		createStatsEventPageTable(db);
	}

	/**
	 * 将搜索历史记录的表格重新建表并迁移数据
	 */
	private void migrateSearchHistory(SQLiteDatabase db) {
		// The rename has to come first: it frees the table name, so the CREATE IF NOT EXISTS that
		// follows really builds a new table instead of doing nothing.
		db.execSQL("ALTER TABLE " + TABLE_SEARCH_HISTORY + " RENAME TO "
				+ TEMP_TABLE_PREFIX + TABLE_SEARCH_HISTORY);
		createSearchHistoryTable(db);
		// No column list is given, so the SELECT order _id, key, timestamp must match the new
		// table's column order exactly.
		db.execSQL("INSERT INTO " + TABLE_SEARCH_HISTORY
				+ " SELECT _id, key, timestamp FROM " + TEMP_TABLE_PREFIX
				+ TABLE_SEARCH_HISTORY);
		// Failures here are logged by dropTable rather than thrown. A leftover temporary table
		// would make the next rename to the same name fail.
		dropTable(db, TEMP_TABLE_PREFIX + TABLE_SEARCH_HISTORY);
	}

	/**
	 * 迁移操作的统计事件表格
	 */
	private void migrateStatsEventOnClick(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE " + TABLE_STATS_EVENT_ON_CLICK + " RENAME TO "
				+ TEMP_TABLE_PREFIX + TABLE_STATS_EVENT_ON_CLICK);
		createStatsEventOnClickTable(db);
		// Explicit column lists are used because the new table declares extra before op_time while
		// the SELECT names op_time first. Matching is by name, not by position.
		db.execSQL("INSERT INTO " + TABLE_STATS_EVENT_ON_CLICK
				+ " (_id, event_id, device_id, qid, op_time, extra)"
				+ " SELECT _id, event_id, device_id, qid, op_time, extra FROM "
				+ TEMP_TABLE_PREFIX + TABLE_STATS_EVENT_ON_CLICK);
		dropTable(db, TEMP_TABLE_PREFIX + TABLE_STATS_EVENT_ON_CLICK);
	}

	/**
	 * 迁移页面统计表格
	 */
	private void migrateStatsEventPage(SQLiteDatabase db) {
		db.execSQL("ALTER TABLE " + TABLE_STATS_EVENT_PAGE + " RENAME TO "
				+ TEMP_TABLE_PREFIX + TABLE_STATS_EVENT_PAGE);
		createStatsEventPageTable(db);
		db.execSQL("INSERT INTO "
				+ TABLE_STATS_EVENT_PAGE
				+ " (_id, article_id, article_type, qid, device_id, begin_time, end_time)"
				+ " SELECT _id, article_id, article_type, qid, device_id, begin_time, end_time FROM "
				+ TEMP_TABLE_PREFIX + TABLE_STATS_EVENT_PAGE);
		dropTable(db, TEMP_TABLE_PREFIX + TABLE_STATS_EVENT_PAGE);
	}

	/**
	 * 创建搜索历史的表格
	 */
	private void createSearchHistoryTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		// Defaults are a single space for key and 0 for timestamp. IF NOT EXISTS lets onCreate and
		// the migrate steps call this safely when the table already exists.
		sql.append("CREATE TABLE IF NOT EXISTS " + TABLE_SEARCH_HISTORY + " ( ");
		sql.append("_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append("key"
				+ " TEXT NOT NULL DEFAULT ' ', ");
		sql.append("timestamp"
				+ " INTEGER NOT NULL DEFAULT '0'");
		sql.append(");");
		db.execSQL(sql.toString());
	}

	/**
	 * 创建点击统计的表格
	 */
	private void createStatsEventOnClickTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS " + TABLE_STATS_EVENT_ON_CLICK
				+ "( ");
		sql.append("_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append("event_id"
				+ " INTEGER NOT NULL DEFAULT '0', ");
		sql.append("device_id"
				+ " TEXT NOT NULL DEFAULT ' ', ");
		// qid is the only nullable column, so a record with a null qid is still stored.
		sql.append("qid" + " TEXT, ");
		sql.append("extra"
				+ " TEXT NOT NULL DEFAULT ' ', ");
		sql.append("op_time"
				+ " INTEGER NOT NULL DEFAULT '0'");
		sql.append(");");
		db.execSQL(sql.toString());
	}

	/**
	 * 创建页面统计的表格
	 */
	private void createStatsEventPageTable(SQLiteDatabase db) {
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS " + TABLE_STATS_EVENT_PAGE
				+ "( ");
		sql.append("_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append("article_id"
				+ " TEXT NOT NULL DEFAULT ' ', ");
		sql.append("article_type"
				+ " INTEGER NOT NULL DEFAULT '0', ");
		sql.append("device_id"
				+ " TEXT NOT NULL DEFAULT ' ', ");
		sql.append("qid" + " TEXT, ");
		sql.append("begin_time"
				+ " INTEGER NOT NULL DEFAULT '0', ");
		sql.append("end_time"
				+ " INTEGER NOT NULL DEFAULT '0'");
		sql.append(");");
		db.execSQL(sql.toString());
	}

	private void createCheckNewInfoTable(SQLiteDatabase db) {
		// Builds the same layout as CheckNewInfoTable.createTable, so a column change must be made
		// in both places.
		StringBuffer sql = new StringBuffer();
		sql.append("CREATE TABLE IF NOT EXISTS " + TABLE_CHECK_NEW_INFO
				+ "( ");
		sql.append("_id"
				+ " INTEGER PRIMARY KEY AUTOINCREMENT, ");
		sql.append("type"
				+ " TEXT NOT NULL DEFAULT ' ', ");
		sql.append("update_time"
				+ " INTEGER NOT NULL DEFAULT '0'");
		sql.append(");");
		db.execSQL(sql.toString());
	}

	/**
	 * 插入一条搜索记录
	 */
	public boolean insertSearchRecord(SyncRecord record) {
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// The stored timestamp always comes from TimeUtils.now() at insert time. Any timestamp
		// already on the record is ignored.
		contentValues.put("key", record.key);
		contentValues.put("timestamp",
				TimeUtils.now());

		long id = sqLiteDatabase.insert(TABLE_SEARCH_HISTORY, null,
				contentValues);

		// SQLiteDatabase.insert returns -1 on failure, which is the only case reported as false.
		return (id != -1);
	}

	/**
	 * 插入一条点击类的事件
	 **/
	public boolean insertClickEvent(SubmitRecord record) {
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// Field-to-column mapping: kind goes to event_id, content to device_id, createTime to
		// op_time and reply to extra. getClickEvents reverses this mapping, so the two methods
		// must be changed together.
		contentValues.put("event_id",
				record.kind);
		contentValues.put("device_id",
				record.content);
		contentValues.put("qid", record.qid);
		contentValues.put("op_time",
				record.createTime);
		contentValues.put("extra", record.reply);

		long id = sqLiteDatabase.insert(TABLE_STATS_EVENT_ON_CLICK, null,
				contentValues);

		return (id != -1);
	}

	/**
	 * 插入一条页面统计信息
	 */
	public boolean insertPageEvent(ActivityInfo info) {
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		ContentValues contentValues = new ContentValues();
		// Field-to-column mapping: title goes to article_id, type to article_type, content to
		// device_id, startTime to begin_time and endTime to end_time. getPageEvents reads them
		// back the same way.
		contentValues
				.put("article_id", info.title);
		contentValues.put("article_type",
				info.type);
		contentValues.put("qid", info.qid);
		contentValues.put("device_id",
				info.content);
		contentValues.put("begin_time",
				info.startTime);
		contentValues.put("end_time", info.endTime);

		long id = sqLiteDatabase
				.insert(TABLE_STATS_EVENT_PAGE, null, contentValues);

		return (id != -1);
	}

	/**
	 * 获取所有的点击事件
	 */
	public List getClickEvents() {
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		// Passing distinct as true means rows that match in all five selected columns come back
		// once. _id is not selected, so two identical clicks saved separately appear as a single
		// record. No order is requested.
		Cursor cursor = sqLiteDatabase.query(true, TABLE_STATS_EVENT_ON_CLICK,
				new String[] { "event_id",
						"device_id",
						"qid",
						"extra",
						"op_time" }, null,
				null, null, null, null, null);
		List clickList = new ArrayList();
		// An empty table yields an empty list. The cursor is closed only after the loop finishes.
		while (cursor.moveToNext()) {
			SubmitRecord record = new SubmitRecord();
			record.kind = cursor.getInt(cursor
					.getColumnIndex("event_id"));
			record.content = cursor
					.getString(cursor
							.getColumnIndex("device_id"));
			record.qid = cursor.getString(cursor
					.getColumnIndex("qid"));
			record.createTime = cursor.getLong(cursor
					.getColumnIndex("op_time"));
			record.reply = cursor.getString(cursor
					.getColumnIndex("extra"));
			clickList.add(record);
		}
		cursor.close();

		return clickList;
	}

	/**
	 * 获取所有的页面事件
	 */
	public List getPageEvents() {
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		// Also distinct over the six selected columns without _id, so identical page visits
		// collapse into one entry. No order is requested.
		Cursor cursor = sqLiteDatabase.query(
				true,
				TABLE_STATS_EVENT_PAGE,
				new String[] { "article_id",
						"article_type",
						"qid",
						"device_id",
						"begin_time",
						"end_time" }, null, null,
				null, null, null, null);
		List pageList = new ArrayList();
		while (cursor.moveToNext()) {
			ActivityInfo info = new ActivityInfo();
			info.title = cursor.getString(cursor
					.getColumnIndex("article_id"));
			info.type = cursor
					.getInt(cursor.getColumnIndex("article_type"));
			info.qid = cursor.getString(cursor
					.getColumnIndex("qid"));
			info.content = cursor.getString(cursor
					.getColumnIndex("device_id"));
			info.startTime = cursor
					.getLong(cursor.getColumnIndex("begin_time"));
			info.endTime = cursor.getLong(cursor
					.getColumnIndex("end_time"));
			pageList.add(info);
		}
		cursor.close();
		return pageList;
	}

	/**
	 * 获取所有的搜索历史记录
	 * 
	 */
	public List getSearchHistory() {
		SQLiteDatabase sqLiteDatabase = getReadableDatabase();
		// Distinct over key and timestamp, sorted newest first. The same key saved at 100 and at
		// 200 gives two entries, with 200 first.
		Cursor cursor = sqLiteDatabase.query(true, TABLE_SEARCH_HISTORY,
				new String[] { "key",
						"timestamp" }, null,
				null, null, null, "timestamp" + " DESC", null);

		List searchHistoryList = new ArrayList();
		while (cursor.moveToNext()) {
			SyncRecord record = new SyncRecord();
			record.key = cursor
					.getString(cursor.getColumnIndex("key"));
			record.timestamp = cursor
					.getLong(cursor.getColumnIndex("timestamp"));
			searchHistoryList.add(record);
		}
		cursor.close();

		return searchHistoryList;
	}

	/**
	 * 清空所有保存的点击事件
	 */
	public boolean clearClickEvents() {
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		// A null where clause removes every row. delete returns the count removed, which is never
		// negative, so the result is true unless an exception is thrown.
		int result = sqLiteDatabase.delete(TABLE_STATS_EVENT_ON_CLICK, null,
				null);
		return (result >= 0);
	}

	/**
	 * 清空所有保存的页面事件
	 */
	public boolean clearPageEvents() {
		SQLiteDatabase sqliteDatabase = getWritableDatabase();
		int result = sqliteDatabase.delete(TABLE_STATS_EVENT_PAGE, null,
				null);
		return (result >= 0);
	}

	/**
	 * 清空所有搜索条目
	 */
	public boolean clearSearchHistory() {
		SQLiteDatabase sqLiteDatabase = getWritableDatabase();
		int result = sqLiteDatabase.delete(TABLE_SEARCH_HISTORY, null, null);
		return (result >= 0);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Called by SQLiteOpenHelper only when the database file is first created.
		createAllTables(db);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Each dropTable failure, for example a table that is already missing, is caught and
		// logged. createAllTables still runs, so upgrading from 5 to 6 ends with three empty
		// tables.
		if (newVersion > oldVersion) {
			dropTable(db, TABLE_SEARCH_HISTORY);
			dropTable(db, TABLE_STATS_EVENT_ON_CLICK);
			dropTable(db, TABLE_STATS_EVENT_PAGE);

			createAllTables(db);
		}
	}

}
