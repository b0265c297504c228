package com.lanmelia.android.linkdrawer.view;

import com.lanmelia.android.linkdrawer.LinkDrawerApplication;
import com.google.android.gms.ads.AdListener;

final class BrowserAdListener extends AdListener {

	final BrowserView browserView;

	BrowserAdListener(BrowserView browserView) {
		this.browserView = browserView;
	}

	@Override
	public final void onAdOpened() {
		// Only the onAdOpened() callback is overridden; all other ad events keep the default handling.
		LinkDrawerApplication.suppressBriefly();
	}
}
