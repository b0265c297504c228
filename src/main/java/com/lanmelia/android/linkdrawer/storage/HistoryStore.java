package com.lanmelia.android.linkdrawer.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's database: the history table and the key/value settings table. Callers open and close
 * the database around each use.
 */
public class HistoryStore extends SQLiteOpenHelper {
    static final String DATABASE_NAME = "linkdrawer.db";
    /**
     * Raising this makes onUpgrade run on existing databases; onCreate runs only when the file is
     * new.
     */
    static final int DATABASE_VERSION = 1;

    public final HistoryDatabase historyDatabase;
    public final SettingsStore settingsStore;

    public HistoryStore(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        historyDatabase = new HistoryDatabase(this);
        settingsStore = new SettingsStore(this);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // id INTEGER PRIMARY KEY aliases the rowid, so inserts without an id are given one.
        db.execSQL("CREATE TABLE " + HistoryDatabase.TABLE
                + " (id INTEGER PRIMARY KEY, title TEXT, url TEXT, date INTEGER)");
        // name is the primary key, so SettingsStore's replace overwrites an existing key.
        db.execSQL("CREATE TABLE " + SettingsStore.TABLE
                + " (name TEXT PRIMARY KEY, value BLOB)");
    }

    /**
     * A version bump leaves existing tables as they are.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only one version exists.
    }
}
