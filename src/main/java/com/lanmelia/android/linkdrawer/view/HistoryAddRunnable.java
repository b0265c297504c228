/*
 * Saves a visited page to the history table, then announces it: title, URL and date in
 * milliseconds are inserted as one row, the new row id is stored on the item, and a broadcast
 * carrying the current time follows.
 */
package com.lanmelia.android.linkdrawer.view;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import com.lanmelia.android.linkdrawer.model.HistoryItem;
import com.lanmelia.android.linkdrawer.storage.HistoryDatabase;

final class HistoryAddRunnable implements Runnable {

	final BrowserView browserView;
	final HistoryItem historyItem;

	HistoryAddRunnable(BrowserView browserView, HistoryItem historyItem) {
		this.browserView = browserView;
		this.historyItem = historyItem;
	}

	@Override
	public final void run() {
		HistoryDatabase historyDatabase = browserView.linkStore.historyDatabase;
		try {
			SQLiteDatabase db = historyDatabase.dbHelper.getWritableDatabase();
			try {
				ContentValues values = new ContentValues();
				values.put("title", historyItem.title);
				values.put("url", historyItem.url);
				values.put("date", historyItem.date.getTime());
				// insert returns -1 on failure, which then becomes the item's id.
				historyItem.id = db.insert("history_item", null, values);
			} finally {
				db.close();
			}
		} catch (Exception e) {
			HistoryDatabase.LOG.logError("Fail to add entity.", e);
		}

		// Sent even when the insert failed, since errors are only logged.
		Intent intent = new Intent("com.lanmelia.android.linkdrawer.HOSTORY_ITEM_ADDED");
		intent.putExtra("event_time", System.currentTimeMillis());
		browserView.getContext().sendBroadcast(intent);
	}
}
