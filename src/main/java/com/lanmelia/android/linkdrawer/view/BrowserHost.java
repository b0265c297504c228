/*
 * Gives views their host's context and preferences, and lets them report dismissal or share a
 * link.
 */
package com.lanmelia.android.linkdrawer.view;

import android.content.Context;

import com.lanmelia.android.billing.BillingManager;

public interface BrowserHost
{
	Context getContext();
	BillingManager getPreferences();
	
	void onDismissed();
	void shareLink(String title, String url);
}
