/*
 * Runnable whose only work is to call updateAddressBar on the browser view.
 */
package com.lanmelia.android.linkdrawer.view;

final class BrowserUpdateRunnable implements Runnable {

	final BrowserView browserView;

	BrowserUpdateRunnable(BrowserView browserView) {
		this.browserView = browserView;
	}

	@Override
	public final void run() {
		browserView.updateAddressBar();
	}
}
