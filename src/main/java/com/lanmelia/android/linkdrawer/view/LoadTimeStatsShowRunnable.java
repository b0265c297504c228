package com.lanmelia.android.linkdrawer.view;

import android.util.Pair;

/**
 * Shows the loaded statistics on the home page, each in its readable unit. An average of no loads
 * (NaN) becomes 0 through the cast to long.
 */
final class LoadTimeStatsShowRunnable implements Runnable {
	final LoadTimeStatsRunnable loader;
	final float average;
	final float total;

	LoadTimeStatsShowRunnable(LoadTimeStatsRunnable loader, float average, float total) {
		this.loader = loader;
		this.average = average;
		this.total = total;
	}

	@Override
	public final void run() {
		BrowserView browserView = loader.browserView;
		// The casts drop fractions, so 1234.9 becomes 1234 before the unit is chosen.
		Pair<Float, String> perLink = browserView.toReadableDuration((long) average);
		Pair<Float, String> inTotal = browserView.toReadableDuration((long) total);
		// Formatted in the default locale, so some locales print a comma: 2.5 may show as 2,5.
		browserView.timeSavedPerLink.setText(String.format("%.1f", perLink.first));
		browserView.timeSavedPerLinkUnit.setText(perLink.second);
		browserView.timeSavedInTotal.setText(String.format("%.1f", inTotal.first));
		browserView.timeSavedInTotalUnit.setText(inTotal.second);
	}
}
