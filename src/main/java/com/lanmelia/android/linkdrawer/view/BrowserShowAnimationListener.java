package com.lanmelia.android.linkdrawer.view;

import com.lanmelia.android.linkdrawer.view.animation.AnimationListener;
import com.nineoldandroids.animation.Animator;

final class BrowserShowAnimationListener extends AnimationListener {

	final BrowserView browserView;

	BrowserShowAnimationListener(BrowserView browserView) {
		this.browserView = browserView;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// Ads for tabs are refreshed only after the show animation ends.
		super.onAnimationEnd(animation);
		browserView.updateAdsForTabs();
		// Edit mode is up: onGlobalLayout may now watch for the keyboard closing.
		browserView.layoutChangesIgnored = false;
	}
}
