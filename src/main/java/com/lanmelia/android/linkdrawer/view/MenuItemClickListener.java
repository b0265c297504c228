package com.lanmelia.android.linkdrawer.view;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {

	final BrowserView browserView;
	
	 MenuItemClickListener(BrowserView browserView2) {
		browserView = browserView2;
	}

	@Override
	public final void onClick(View v) {
        browserView.onMenuItemClicked(v);
    }
}
