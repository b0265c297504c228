package com.lanmelia.android.linkdrawer.storage;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanmelia.android.linkdrawer.TagLogger;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * Key/value settings kept in the database. Values are stored with Java serialization, so they read
 * back with their type (Long, Integer, ArrayList...). A missing key or a stored null reads back as
 * the given default.
 */
public class SettingsStore {
    public static final TagLogger LOG = new TagLogger(SettingsStore.class.getSimpleName());

    /**
     * Columns: name TEXT primary key, value BLOB.
     */
    static final String TABLE = "key_value";

    public final SQLiteOpenHelper dbHelper;

    SettingsStore(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Stores value under key, replacing any earlier value. The value must be Serializable or null.
     */
    public static void writeValue(SQLiteDatabase db, String key, Object value) throws IOException {
        // A value that is not Serializable makes writeObject throw NotSerializableException, an
        // IOException.
        ContentValues values = new ContentValues();
        values.put("name", key);
        if (value == null) {
            // Stored as SQL NULL, which readValue turns into the default.
            values.putNull("value");
        } else {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            try {
                out.writeObject(value);
            } finally {
                // Closing flushes the object stream, so toByteArray must come after it or the
                // bytes are incomplete.
                out.close();
            }
            values.put("value", bytes.toByteArray());
        }
        // Replace removes any row with the same name, then inserts this one. A failure throws
        // SQLException.
        db.replaceOrThrow(TABLE, null, values);
    }

    /**
     * Reads the value stored under key, or defaultValue when there is none.
     */
    public static Object readValue(SQLiteDatabase db, String key, Object defaultValue)
            throws IOException, ClassNotFoundException {
        Cursor cursor = db.query(TABLE, new String[] { "value" }, "name = ?", new String[] { key },
                null, null, null);
        try {
            if (!cursor.moveToFirst() || cursor.isNull(0))
                return defaultValue;
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(cursor.getBlob(0)));
            try {
                // Returns the stored type. A class that cannot be found at read time throws
                // ClassNotFoundException.
                return in.readObject();
            } finally {
                in.close();
            }
        } finally {
            cursor.close();
        }
    }

    /**
     * Opens the database, reads the value under key and closes it again. A failure is logged and
     * gives defaultValue.
     */
    public Object getValue(String key, Object defaultValue) {
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            try {
                return readValue(db, key, defaultValue);
            } finally {
                // Closed after each read; the next call opens it again.
                db.close();
            }
        } catch (Exception e) {
            LOG.logError("Fail to get key value.", e);
            // Also returned when the stored bytes cannot be deserialized.
            return defaultValue;
        }
    }
}
