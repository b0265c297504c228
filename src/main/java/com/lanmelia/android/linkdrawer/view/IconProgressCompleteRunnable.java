package com.lanmelia.android.linkdrawer.view;

final class IconProgressCompleteRunnable implements Runnable {

	final TabsProgressIcon icon;

	IconProgressCompleteRunnable(TabsProgressIcon icon2) {
		icon = icon2;
	}

	@Override
	public final void run() {
		// Finish progress left at 99
		if (icon.getProgress() == 99) {
			icon.setProgress(100);
		}
	}
}
