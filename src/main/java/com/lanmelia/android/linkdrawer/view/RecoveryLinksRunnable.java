/*
 * Runnable that passes the list of links it was built with to the browser view's setRecoveryLinks.
 */
package com.lanmelia.android.linkdrawer.view;

import java.util.List;

final class RecoveryLinksRunnable implements Runnable {

	final BrowserView browserView;
	final List links;

	RecoveryLinksRunnable(BrowserView browserView, List links) {
		this.browserView = browserView;
		this.links = links;
	}

	@Override
	public final void run() {
		browserView.setRecoveryLinks(links);
	}
}
