/*
 * Keeps pending log events in an SQLite table, with one helper per Context, created on the first
 * getInstance. Writers add one row per event. Readers take the oldest rows by ascending id, then
 * delete everything up to the last id they handled, so rows added in the meantime stay. The public
 * methods that touch the database are synchronized on the helper, so calls from different threads
 * run one at a time.
 */
package com.calrivik.log.adapter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The SQLite store of events waiting for upload, one database per application.
 */
public class DbAdapter extends SQLiteOpenHelper {
    /**
     * Keyed by Context: a second getInstance with the same Context returns the first helper,
     * whatever packageName it passes.
     */
    private static final Map<Context, DbAdapter> instances = new HashMap<>();
    private static final String TABLE = "events";
    private final Context context;
    private final String dbName;

    private DbAdapter(Context context, String dbName) {
        // Schema version 1; SQLiteOpenHelper creates the file on the first get...Database call and
        // runs onCreate then.
        super(context, dbName, null, 1);
        this.context = context;
        this.dbName = dbName;
    }

    public static DbAdapter getInstance(Context context, String packageName) {
        synchronized (instances) {
            DbAdapter db = instances.get(context);
            if (db == null) {
                // For package a.b.c the file is barton_log_a.b.c.db.
                db = new DbAdapter(context, "barton_log_" + packageName + ".db");
                instances.put(context, db);
            }
            return db;
        }
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT keeps ids rising even after rows are deleted, which the
        // delete-up-to-lastId scheme relies on.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, data TEXT NOT NULL, created_at INTEGER NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public synchronized long addEvent(String data) {
        ContentValues values = new ContentValues();
        values.put("data", data);
        values.put("created_at", System.currentTimeMillis());
        // Returns the new row id, or -1 when SQLite refuses the insert.
        return getWritableDatabase().insert(TABLE, null, values);
    }

    /** The oldest events, at most limit of them, by row id. */
    public synchronized LinkedHashMap<Long, String> getEvents(int limit) {
        LinkedHashMap<Long, String> events = new LinkedHashMap<>();
        try (Cursor c = getReadableDatabase().query(TABLE, new String[]{"_id", "data"}, null, null, null, null,
                "_id ASC", String.valueOf(limit))) {
            while (c.moveToNext()) {
                events.put(c.getLong(0), c.getString(1));
            }
        }
        return events;
    }

    /** Deletes the events up to and including row lastId. */
    public synchronized int deleteEvents(long lastId) {
        // Returns the number of rows removed, 0 when no row has an id of lastId or less.
        return getWritableDatabase().delete(TABLE, "_id <= ?", new String[]{String.valueOf(lastId)});
    }

    public synchronized void deleteAll() {
        getWritableDatabase().delete(TABLE, null, null);
    }

    public long getSize() {
        // Size in bytes of the database file, or 0 if it does not exist yet; it only reads the
        // file length, so it is not synchronized.
        return context.getDatabasePath(dbName).length();
    }
}
