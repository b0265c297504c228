/*
 * Runnable that completes a tab row's progress: a container left at 99 is set to 100, any other
 * value stays untouched.
 */
package com.lanmelia.android.linkdrawer.view;

final class ProgressCompleteRunnable implements Runnable {

	final TabProgressContainer container;

	ProgressCompleteRunnable(TabProgressContainer container) {
		this.container = container;
	}

	@Override
	public final void run() {
		// Finish progress left at 99
		if (container.getProgress() == 99) {
			container.setProgress(100);
		}
	}
}
