/*
 * Runnable whose only work is to invalidate the browser view so it is redrawn.
 */
package com.lanmelia.android.linkdrawer.view;

public final class BrowserInvalidateRunnable implements Runnable {

	final BrowserView browserView;

	public BrowserInvalidateRunnable(BrowserView browserView) {
		this.browserView = browserView;
	}

	@Override
	public final void run() {
		browserView.invalidate();
	}
}
