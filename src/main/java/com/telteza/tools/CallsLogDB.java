/*
 * Keeps the app's own call log in SQLite, one row per call, and reads it back summarised per
 * number. Each method opens the database, works and closes it in finally, synchronized on its
 * instance so these steps don't interleave within one helper.
 */
package com.telteza.tools;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.LinkedList;

/**
 * 本应用自己的通话记录（SQLite），回拨时写入
 */
public class CallsLogDB extends SQLiteOpenHelper {
	private static final String DB_NAME = "calls_log.db";
	private static final String TABLE = "calls_log";

	public CallsLogDB(Context context) {
		// The application context keeps the helper from holding the caller's activity.
		super(context.getApplicationContext(), DB_NAME, null, 1);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE
				+ " (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, number TEXT NOT NULL, time INTEGER NOT NULL)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 记录一次呼叫
	 */
	public synchronized void addCallLog(String name, String number, long time) {
		ContentValues values = new ContentValues();
		values.put("name", name);
		values.put("number", number);
		values.put("time", time);
		try {
			getWritableDatabase().insert(TABLE, null, values);
		} finally {
			close();
		}
	}

	/**
	 * 每个号码一行（最近一次呼叫的姓名和时间、呼叫次数），最新的在前
	 */
	public synchronized LinkedList<ContactBean> getAllCallsLog() {
		LinkedList<ContactBean> list = new LinkedList<ContactBean>();
		Cursor c = null;
		try {
			// t is a number's newest time and COUNT its calls; the subquery takes the newest row's
			// name, the later insert winning ties. E.g. rows ("A","138",100), (null,"138",200),
			// ("B","139",150) give "138" with 200, 2, null, then "139" with 150, 1, "B".
			c = getReadableDatabase().rawQuery("SELECT number, MAX(time) AS t, COUNT(*), "
					+ "(SELECT name FROM " + TABLE + " b WHERE b.number = a.number ORDER BY time DESC, _id DESC LIMIT 1) "
					+ "FROM " + TABLE + " a GROUP BY number ORDER BY t DESC", null);
			while (c.moveToNext()) {
				ContactBean bean = new ContactBean();
				bean.contactNumber = c.getString(0);
				bean.time = c.getLong(1);
				bean.count = c.getInt(2);
				bean.contactName = c.getString(3);
				list.add(bean);
			}
		} catch (Exception e) {
			// A failing query is only printed; the caller gets the rows read so far, possibly
			// none.
			e.printStackTrace();
		} finally {
			if (c != null)
				c.close();
			close();
		}
		return list;
	}

	/**
	 * 删除该号码的全部记录，删除了至少一行时返回 true
	 */
	public synchronized boolean deleteNumAll(String number) {
		if (number == null)
			return false;
		try {
			// Matching is on the exact stored text.
			return getWritableDatabase().delete(TABLE, "number = ?", new String[] { number }) > 0;
		} finally {
			close();
		}
	}
}
