package com.lanmelia.android.linkdrawer.view;

import com.a.a.a_2;
import com.lanmelia.android.linkdrawer.view.animation.AnimationListener;

final class BrowserShowAnimationListener extends AnimationListener {

	final BrowserView browserView;

	BrowserShowAnimationListener(BrowserView browserView2) {
		browserView = browserView2;
	}

	@Override
	public final void a(a_2 animation) {
		// Ads for tabs are refreshed only after the show animation ends.
		super.a(animation);
		browserView.updateAdsForTabs();
		// Edit mode is up: onGlobalLayout may now watch for the keyboard closing.
		browserView.keyboardWatching = false;
	}
}
