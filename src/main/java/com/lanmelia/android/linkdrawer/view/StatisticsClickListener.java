package com.lanmelia.android.linkdrawer.view;

import android.view.View;

/**
 * Reloads the home page statistics when they are tapped.
 */
final class StatisticsClickListener implements View.OnClickListener {
	final BrowserView browserView;

	StatisticsClickListener(BrowserView browserView) {
		this.browserView = browserView;
	}

	/**
	 * Every tap resets the statistics through the browser view.
	 */
	@Override
	public final void onClick(View v) {
		browserView.resetStatistics();
	}
}
