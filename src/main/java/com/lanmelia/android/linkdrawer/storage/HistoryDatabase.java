/*
 * Reads one page of stored history and empties the history table, each through its own database
 * session from dbHelper. Both methods open the database, close it in a finally block and catch
 * every exception, logging it with LOG, so callers never see a failure. Paging is by offset and
 * limit, and no state is kept between calls, so a caller pages by raising the offset by the number
 * of rows it already has.
 */
package com.lanmelia.android.linkdrawer.storage;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.lanmelia.android.linkdrawer.TagLogger;
import com.lanmelia.android.linkdrawer.model.HistoryItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Access to the history_item table. Rows are added by HistoryAddRunnable and removed one by one by
 * HistoryDeleter, both through dbHelper.
 */
public class HistoryDatabase {
    public static final TagLogger LOG = new TagLogger(HistoryDatabase.class.getSimpleName());

    static final String TABLE = "history_item";

    public final SQLiteOpenHelper dbHelper;

    HistoryDatabase(SQLiteOpenHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    /**
     * Reads one page of items, newest first. A failure is logged and gives an empty list.
     */
    public List<HistoryItem> loadPage(int offset, int limit) {
        List<HistoryItem> items = new ArrayList<HistoryItem>();
        try {
            SQLiteDatabase db = dbHelper.getReadableDatabase();
            try {
                // The id tie-break gives rows with equal dates a fixed order, so LIMIT/OFFSET
                // pages neither repeat nor skip rows. With 25 rows, offset 20 and limit 20 return
                // the 5 oldest.
                Cursor cursor = db.rawQuery("SELECT id, title, url, date FROM " + TABLE
                        + " ORDER BY date DESC, id DESC LIMIT ? OFFSET ?",
                        new String[] { String.valueOf(limit), String.valueOf(offset) });
                try {
                    while (cursor.moveToNext()) {
                        HistoryItem item = new HistoryItem();
                        item.id = cursor.getLong(0);
                        item.title = cursor.getString(1);
                        item.url = cursor.getString(2);
                        // The date column holds epoch milliseconds as an INTEGER, matching the
                        // Date(long) constructor.
                        item.date = new Date(cursor.getLong(3));
                        items.add(item);
                    }
                } finally {
                    cursor.close();
                }
            } finally {
                // The inner finally closes the cursor first, then this one closes the database.
                db.close();
            }
        } catch (Exception e) {
            LOG.logError("Fail to load entities.", e);
        }
        // If reading fails partway through the loop, the rows already added stay in the returned
        // list.
        return items;
    }

    /**
     * Deletes every history row. A failure is logged.
     */
    public void deleteAll() {
        try {
            SQLiteDatabase db = dbHelper.getWritableDatabase();
            try {
                // A null where clause matches, and so deletes, every row.
                db.delete(TABLE, null, null);
            } finally {
                db.close();
            }
        } catch (Exception e) {
            LOG.logError("Fail to delete entities.", e);
        }
    }
}
