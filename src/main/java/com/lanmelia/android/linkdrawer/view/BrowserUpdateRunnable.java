package com.lanmelia.android.linkdrawer.view;

final class BrowserUpdateRunnable implements Runnable {

	final BrowserView browserView;

	BrowserUpdateRunnable(BrowserView browserView2) {
		browserView = browserView2;
	}

	@Override
	public final void run() {
		browserView.updateAddressBar();
	}
}
