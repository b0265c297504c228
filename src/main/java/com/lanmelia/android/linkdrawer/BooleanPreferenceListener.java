/*
 * Turns a boolean preference change into a call to the activity's updateCustomThreshold, then
 * accepts the new value.
 */
package com.lanmelia.android.linkdrawer;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

final class BooleanPreferenceListener implements OnPreferenceChangeListener
{
	final SettingsActivity activity;

	BooleanPreferenceListener(final SettingsActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final boolean onPreferenceChange(final Preference preference,
			final Object newValue)
	{
		// The value is read through toString and parseBoolean, so any text other than true (in any
		// letter case) counts as false. Null fills the second argument, so only the boolean is
		// supplied.
		this.activity.updateCustomThreshold(Boolean.parseBoolean(newValue
				.toString()), null);
		// Returning true lets the preference save the new value.
		return true;
	}
}
