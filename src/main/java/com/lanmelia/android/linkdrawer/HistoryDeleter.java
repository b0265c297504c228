/*
 * Deletes one history row, chosen by id, when run.
 */
package com.lanmelia.android.linkdrawer;

import android.database.sqlite.SQLiteDatabase;
import com.lanmelia.android.linkdrawer.storage.HistoryDatabase;

/**
 * The database is found through owner.activity.historyStore at run time rather than at
 * construction, so that chain must be set up by the time run is called.
 */
final class HistoryDeleter implements Runnable
{
	final long itemId;

	final HistoryAdapter owner;

	HistoryDeleter(final HistoryAdapter owner, final long id)
	{
		super();
		this.owner = owner;
		this.itemId = id;
	}

	public final void run()
	{
		final HistoryDatabase database = this.owner.activity.historyStore.historyDatabase;
		try
		{
			// A writable connection is opened for this single delete and closed in the finally
			// block, even if the delete throws.
			final SQLiteDatabase db = database.dbHelper.getWritableDatabase();
			try
			{
				// The id is bound as a selection argument. An id that matches no row deletes
				// nothing and raises no error.
				db.delete("history_item", "id = ?",
						new String[] { String.valueOf(this.itemId) });
			}
			finally
			{
				db.close();
			}
		}
		catch (final Exception e)
		{
			// Any failure, including failing to open the database, is logged and swallowed, so the
			// caller of run is not told the delete failed.
			HistoryDatabase.LOG.logError("Fail to delete entity.", e);
		}
	}
}
