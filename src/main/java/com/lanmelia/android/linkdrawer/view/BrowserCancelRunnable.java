package com.lanmelia.android.linkdrawer.view;

public final class BrowserCancelRunnable implements Runnable {

	final BrowserView browserView;

	public BrowserCancelRunnable(BrowserView browserView) {
		this.browserView = browserView;
	}

	@Override
	public final void run() {
		// A null toast means there is nothing to cancel.
		if (browserView.toast != null) {
			browserView.toast.cancel();
			browserView.toast = null;
		}
	}
}
