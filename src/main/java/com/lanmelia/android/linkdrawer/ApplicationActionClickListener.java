/*
 * Handles a preference click by passing the settings activity to LinkDrawerApplication.shareApp,
 * then reports the click as handled.
 */
package com.lanmelia.android.linkdrawer;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

final class ApplicationActionClickListener implements OnPreferenceClickListener
{
	final SettingsActivity activity;

	ApplicationActionClickListener(final SettingsActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final boolean onPreferenceClick(final Preference preference)
	{
		LinkDrawerApplication.shareApp(this.activity);
		// Returning true tells the preference framework that the click was consumed, so its
		// default click handling does not run.
		return true;
	}
}
