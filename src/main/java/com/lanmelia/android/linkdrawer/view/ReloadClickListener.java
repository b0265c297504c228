/*
 * Reloads the browser's selected page when clicked and spins the refresh button once through 360
 * degrees over 200 ms. A still-running spin is ended first, so each click starts from 0. Nothing
 * happens when no page is selected.
 */
package com.lanmelia.android.linkdrawer.view;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;

final class ReloadClickListener implements View.OnClickListener {
	final BrowserView browser;

	ReloadClickListener(BrowserView browser) {
		this.browser = browser;
	}

	@Override public final void onClick(View v) {
		if (this.browser.tabManager.getSelectedWebView() != null) {
			this.browser.tabManager.getSelectedWebView().reload();
			if (this.browser.refreshAnimator != null && this.browser.refreshAnimator.isRunning()) {
				this.browser.refreshAnimator.end();
			}
			this.browser.refreshAnimator = ObjectAnimator.ofFloat(this.browser.refreshButton, "rotation", 0f, 360f);
			this.browser.refreshAnimator.setDuration(200);
			this.browser.refreshAnimator.start();
		}
	}
}
