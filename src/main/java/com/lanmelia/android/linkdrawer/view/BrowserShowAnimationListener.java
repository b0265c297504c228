package com.lanmelia.android.linkdrawer.view;

import com.animation.core.Animator;
import com.lanmelia.android.linkdrawer.view.helper.AnimationListener;

final class BrowserShowAnimationListener extends AnimationListener {

	final BrowserView browserView;

	BrowserShowAnimationListener(BrowserView browserView2) {
		browserView = browserView2;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// Ads for tabs are refreshed only after the show animation ends.
		super.onAnimationEnd(animation);
		BrowserView.updateAdsForTabs(browserView);
	}
}
