/*
 * Click handler bound to one BrowserView; a tap asks LinkDrawerApplication to open history with a
 * context.
 */
package com.lanmelia.android.linkdrawer.view;

import android.view.View;

import com.lanmelia.android.linkdrawer.LinkDrawerApplication;

/**
 * Opens the history screen from the home page.
 */
final class HistoryClickListener implements View.OnClickListener {
	final BrowserView browserView;

	HistoryClickListener(BrowserView browserView) {
		this.browserView = browserView;
	}

	@Override
	public final void onClick(View v) {
		// The activity controller's context is used when one is attached, otherwise the view's own
		// context.
		LinkDrawerApplication.openHistory(browserView.activityController != null ? browserView.activityController.getContext() : browserView.getContext());
	}
}
