/*
 * Forwards a dismiss notification to the AlertView it holds, so that onDismiss dismisses that
 * view.
 */
package com.lanmelia.android.linkdrawer.view;

import com.lanmelia.android.linkdrawer.service.DismissCallback;

final class AlertViewListener extends DismissCallback {
	final AlertView alertView;

	AlertViewListener(AlertView alertView) {
		this.alertView = alertView;
	}

	@Override public final void onDismiss() {
		this.alertView.dismiss();
	}
}
