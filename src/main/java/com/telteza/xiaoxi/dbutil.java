/*
 * Keeps inbox messages in one SQLite table through a private SQLiteOpenHelper. save inserts one
 * row and find returns every row sorted by time. Each call closes the helper when it finishes, so
 * no database connection stays open between calls.
 */
package com.telteza.xiaoxi;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

/** The push-message inbox: table xiaoxi of the app's SQLite database "xiaoxi.db". */
public class dbutil {

    private static final String TABLE = "xiaoxi";

    /**
     * Built on the application context so the helper does not keep an Activity alive.
     */
    private final Helper helper;

    public dbutil(Context context) {
        helper = new Helper(context.getApplicationContext());
    }

    public void save(XiaoXi xiaoxi) {
        ContentValues values = new ContentValues();
        values.put("title", xiaoxi.getTitle());
        values.put("content", xiaoxi.getContent());
        values.put("time", xiaoxi.getTime());
        try {
            helper.getWritableDatabase().insert(TABLE, null, values);
        } finally {
            helper.close();
        }
    }

    /** Every stored message, newest first. */
    public List<XiaoXi> find() {
        List<XiaoXi> list = new ArrayList<XiaoXi>();
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor c = db.query(TABLE, new String[]{"title", "content", "time"}, null, null, null, null,
                "CAST(time AS INTEGER) DESC, _id DESC");
        try {
            while (c.moveToNext()) {
                // The column indexes follow the projection order: title, content, time.
                list.add(new XiaoXi(c.getString(0), c.getString(1), c.getString(2)));
            }
        } finally {
            c.close();
            helper.close();
        }
        return list;
    }

    private static class Helper extends SQLiteOpenHelper {

        Helper(Context context) {
            super(context, "xiaoxi.db", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE " + TABLE
                    + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, title TEXT, content TEXT, time TEXT)");
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // An upgrade discards every stored message and recreates an empty table.
            db.execSQL("DROP TABLE IF EXISTS " + TABLE);
            onCreate(db);
        }
    }
}
