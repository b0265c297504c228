package com.lanmelia.android.linkdrawer.view;

import android.view.View;

final class BrowserMenuClickListener implements View.OnClickListener {

	final BrowserView browserView;

	BrowserMenuClickListener(BrowserView browserView2) {
		browserView = browserView2;
	}

	@Override
	public final void onClick(View v) {
		browserView.dismissPopups();
	}
}
