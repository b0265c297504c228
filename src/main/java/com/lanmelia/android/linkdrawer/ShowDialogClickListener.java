/*
 * Ties one preference to SettingsActivity.DIALOG_ABOUT through the Activity showDialog mechanism.
 */
package com.lanmelia.android.linkdrawer;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

/**
 * Opens the activity's about dialog when the preference is clicked.
 */
final class ShowDialogClickListener implements OnPreferenceClickListener
{
	final SettingsActivity activity;

	ShowDialogClickListener(final SettingsActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final boolean onPreferenceClick(final Preference preference)
	{
		// Activity.showDialog builds the dialog through onCreateDialog the first time and reuses
		// it after that.
		this.activity.showDialog(SettingsActivity.DIALOG_ABOUT);
		return true;
	}
}
