package com.lanmelia.android.linkdrawer.view;

public final class BrowserInvalidateRunnable implements Runnable {

	final BrowserView browserView;

	public BrowserInvalidateRunnable(BrowserView browserView2) {
		browserView = browserView2;
	}

	@Override
	public final void run() {
		browserView.invalidate();
	}
}
