package com.jalvedex.core;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQuery;

/**
 * A web page's local database: SQLite in memory or in a file, with the table kv(key, value,
 * expire) for the pages' keyed values. expire is when a value lapses, in seconds since 1970; 0
 * keeps it.
 */
public final class Database {
	private final SQLiteDatabase db;
	private String dbId;
	private int scope;

	private Database(SQLiteDatabase db) {
		this.db = db;
		db.execSQL("create table if not exists kv(key text primary key, value text, expire integer not null default 0)");
	}

	public static Database openMemoryDatabase() {
		return new Database(SQLiteDatabase.create(null));
	}

	/**
	 * The database in the file name, among the app's databases.
	 */
	public static Database openFileDatabase(String name) {
		return new Database(SQLiteDatabase.openOrCreateDatabase(AppCore.getApplicationContext().getDatabasePath(name), null));
	}

	public void setDbId(String dbId) {
		this.dbId = dbId;
	}

	public void setScope(int scope) {
		this.scope = scope;
	}

	/**
	 * The rows sql selects, with its ? bound to arguments in turn: each cell a Long, Double, String
	 * or null. None when sql fails.
	 */
	public Object[][] newQueryResult(String sql, final Object[] arguments) {
		Cursor cursor = null;
		try {
			cursor = db.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
				public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String table, SQLiteQuery query) {
					for (int i = 0; i < arguments.length; i++) {
						DatabaseUtils.bindObjectToProgram(query, i + 1, arguments[i]);
					}
					return new SQLiteCursor(driver, table, query);
				}
			}, sql, null, null);
			Object[][] rows = new Object[cursor.getCount()][];
			for (int i = 0; cursor.moveToNext(); i++) {
				rows[i] = new Object[cursor.getColumnCount()];
				for (int j = 0; j < rows[i].length; j++) {
					int type = cursor.getType(j);
					rows[i][j] = type == Cursor.FIELD_TYPE_INTEGER ? (Object) cursor.getLong(j)
							: type == Cursor.FIELD_TYPE_FLOAT ? (Object) cursor.getDouble(j) : cursor.getString(j);
				}
			}
			return rows;
		} catch (Exception e) {
			Logger.e(e, "Failed to query %s in %s/%d", sql, dbId, scope);
			return new Object[0][];
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
	}

	/**
	 * Runs sql with its ? bound to arguments in turn; false when it fails.
	 */
	public boolean update(String sql, Object... arguments) {
		try {
			db.execSQL(sql, arguments);
			return true;
		} catch (Exception e) {
			Logger.e(e, "Failed to update %s in %s/%d", sql, dbId, scope);
			return false;
		}
	}

	/**
	 * The value under key; null when there is none or it has lapsed.
	 */
	public String newKV(String key) {
		Object[][] rows = newQueryResult("select value from kv where key=? and (expire=0 or expire>?)", new Object[] {key, now()});
		return rows.length == 0 ? null : (String) rows[0][0];
	}

	/**
	 * Keeps value under key for seconds; for good when seconds is not above 0.
	 */
	public void kvSave(String key, String value, int seconds) {
		update("insert or replace into kv(key, value, expire) values(?, ?, ?)", key, value, seconds > 0 ? now() + seconds : 0);
	}

	private static long now() {
		return System.currentTimeMillis() / 1000;
	}

	public void close() {
		db.close();
	}
}
