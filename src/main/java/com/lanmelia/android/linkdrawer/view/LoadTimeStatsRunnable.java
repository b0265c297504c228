/*
 * Computes the average load time per link from the stored totals and posts it, with the total, to
 * the view's UI thread.
 */
package com.lanmelia.android.linkdrawer.view;

final class LoadTimeStatsRunnable implements Runnable {

	final BrowserView browserView;

	LoadTimeStatsRunnable(BrowserView browserView) {
		this.browserView = browserView;
	}

	@Override
	public final void run() {
		final float totalTime = (Long) browserView.linkStore.settingsStore.getValue("total_link_load_time", 0L);
		final float totalLoads = (Integer) browserView.linkStore.settingsStore.getValue("total_link_count", 0);

		// Average load time per link
		final float avg = totalTime / totalLoads;
		// Zero stored loads makes avg NaN, since float division does not throw.
		browserView.post(new LoadTimeStatsShowRunnable(this, avg, totalTime));
	}
}
