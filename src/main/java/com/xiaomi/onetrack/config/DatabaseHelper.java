/*
 * Opens the SQLite database that stores the config records, at schema version 1, and creates its
 * table the first time the database file is made.
 */
package com.xiaomi.onetrack.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import app.strings.StringDecoder;
import app.strings.StringDecoder2;

public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = null;
    private static final int DATABASE_VERSION = 1;
    public static final String COLUMN_ID = null;
    public static final String COLUMN_KEY = null;
    public static final String COLUMN_VALUE = null;
    public static final String COLUMN_TIMESTAMP = null;
    public static final String COLUMN_TYPE = null;
    public static final String COLUMN_PARAMS = null;
    public static final String TABLE_RECORDS = null;
    public static final String TABLE_EVENTS = null;
    public DatabaseHelper(Context context) {
        // A null cursor factory makes SQLite use its default cursors. SQLiteOpenHelper compares
        // DATABASE_VERSION with the stored version to decide whether onUpgrade runs.
        super(context, StringDecoder.timer(new byte[]{}, 52), null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_TABLE = StringDecoder2.instance(new byte[]{}, 246);
        // onCreate runs only when the database does not exist yet, so the table is built here
        // before any reads or writes reach it.
        db.execSQL(CREATE_TABLE);
        Log.d(StringDecoder.timer(new byte[]{}, 12), StringDecoder.timer(new byte[]{}, 135));
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
