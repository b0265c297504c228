/*
 * Click listener that forwards each menu item click, with the clicked view, to the browser view's
 * onMenuItemClicked.
 */
package com.lanmelia.android.linkdrawer.view;

import android.view.View;

final class MenuItemClickListener implements View.OnClickListener {

	final BrowserView browserView;
	
	 MenuItemClickListener(BrowserView browserView) {
		this.browserView = browserView;
	}

	@Override
	public final void onClick(View v) {
        browserView.onMenuItemClicked(v);
    }
}
