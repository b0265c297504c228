/*
 * Runnable that moves a tab icon's progress from 99 to 100; any other value is left as it is.
 */
package com.lanmelia.android.linkdrawer.view;

final class IconProgressCompleteRunnable implements Runnable {

	final TabsProgressIcon icon;

	IconProgressCompleteRunnable(TabsProgressIcon icon) {
		this.icon = icon;
	}

	@Override
	public final void run() {
		// Finish progress left at 99
		if (icon.getProgress() == 99) {
			icon.setProgress(100);
		}
	}
}
