package com.lanmelia.android.linkdrawer.view;

final class ProgressCompleteRunnable implements Runnable {

	final TabProgressContainer container;

	ProgressCompleteRunnable(TabProgressContainer container2) {
		container = container2;
	}

	@Override
	public final void run() {
		// Finish progress left at 99
		if (container.getProgress() == 99) {
			container.setProgress(100);
		}
	}
}
