/*
 * Animation-end callback that finishes hiding a popup: once the animation is over it makes the
 * shared popup mask invisible if it was showing, then sets the animated target view invisible.
 */
package com.lanmelia.android.linkdrawer.view;

import android.view.View;

import com.lanmelia.android.linkdrawer.view.animation.AnimationListener;
import com.nineoldandroids.animation.Animator;

final class BrowserHideAnimationListener extends AnimationListener {

	final BrowserView browserView;
	final View target;

	BrowserHideAnimationListener(BrowserView browserView, View target) {
		this.browserView = browserView;
		this.target = target;
	}

	@Override
	public final void onAnimationEnd(Animator animation) {
		// Hide mask if needed
		if (browserView.popupMask.getVisibility() == View.VISIBLE) {
			browserView.popupMask.setVisibility(View.INVISIBLE);
		}
		// Completely hide
		target.setVisibility(View.INVISIBLE);

	}

}
