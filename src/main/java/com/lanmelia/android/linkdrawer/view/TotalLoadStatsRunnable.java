/*
 * Adds one link load to the stored statistics: the load time joins the running total and the link
 * count grows by one, both read and written on one writable database.
 */
package com.lanmelia.android.linkdrawer.view;

import android.database.sqlite.SQLiteDatabase;

import com.lanmelia.android.linkdrawer.storage.SettingsStore;

final class TotalLoadStatsRunnable implements Runnable {

	final BrowserView browserView;
	final long loadTime;

	TotalLoadStatsRunnable(BrowserView browserView, long loadTime) {
		this.browserView = browserView;
		this.loadTime = loadTime;
	}

	@Override
	public final void run() {
		SettingsStore settingsStore = browserView.linkStore.settingsStore;
		// Locking on the SettingsStore class stops two runs both reading, say, count 5 and both
		// writing 6.
		synchronized (SettingsStore.class) {
			try {
				SQLiteDatabase db = settingsStore.dbHelper.getWritableDatabase();
				try {
					SettingsStore.writeValue(db, "total_link_load_time",
							(Long) SettingsStore.readValue(db, "total_link_load_time", 0L) + loadTime);
					SettingsStore.writeValue(db, "total_link_count",
							(Integer) SettingsStore.readValue(db, "total_link_count", 0) + 1);
				} finally {
					db.close();
				}
			} catch (Exception e) {
				SettingsStore.LOG.logError("Fail to set key value.", e);
			}
		}
	}
}
