package com.lanmelia.android.linkdrawer.view;

/**
 * Receives scroll, bottom-of-page and active-time events from TabWebView.
 */
public interface BrowserActionListener {
	/**
	 * Carries the total active milliseconds, always above 0 and below 600000.
	 */
	void onActiveTimeReported(long timeReported);
	void onScrollBy(int dy);
	void onBottomChanged();
}
