package com.lanmelia.android.linkdrawer.view;

import android.view.View;

import com.a.a.a_2;
import com.lanmelia.android.linkdrawer.view.animation.AnimationListener;

final class BrowserHideAnimationListener extends AnimationListener {

	final BrowserView browserView;
	final View target;

	BrowserHideAnimationListener(BrowserView browserView2, View target2) {
		browserView = browserView2;
		target = target2;
	}

	@Override
	public final void a(a_2 animation) {
		// Hide mask if needed
		if (browserView.popupMask.getVisibility() == View.VISIBLE) {
			browserView.popupMask.setVisibility(View.INVISIBLE);
		}
		// Completely hide
		target.setVisibility(View.INVISIBLE);

	}

}
