/*
 * Stores battery level history in a SQLite table named entries and reads it back ordered by time.
 * openRead must be called before getEntries, since db is only set there.
 */
package com.ralrobex.master.speed.fastcharging;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Battery level history for the graph: rows of (id, time, level).
 */
public class Database extends SQLiteOpenHelper {

    private SQLiteDatabase db;

    public Database(Context context) {
        super(context, "battery.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when battery.db does not yet exist; the _id column is the one Android cursor
        // adapters expect.
        db.execSQL("CREATE TABLE entries (_id INTEGER PRIMARY KEY AUTOINCREMENT, time INTEGER, level INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Database openRead() {
        db = getReadableDatabase();
        return this;
    }

    public Cursor getEntries() {
        // Rows come back in ascending time order; the caller owns the returned cursor.
        return db.query("entries", new String[]{"_id", "time", "level"}, null, null, null, null, "time");
    }
}
