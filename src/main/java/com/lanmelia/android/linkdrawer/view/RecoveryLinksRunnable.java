package com.lanmelia.android.linkdrawer.view;

import java.util.List;

final class RecoveryLinksRunnable implements Runnable {

	final BrowserView browserView;
	final List links;

	RecoveryLinksRunnable(BrowserView browserView2, List list) {
		browserView = browserView2;
		links = list;
	}

	@Override
	public final void run() {
		browserView.setRecoveryLinks(links);
	}
}
