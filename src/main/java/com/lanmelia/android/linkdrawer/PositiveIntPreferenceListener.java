/*
 * Checks a proposed integer threshold: only text that parsePositiveInt maps above zero is
 * forwarded to updateCustomThreshold and saved.
 */
package com.lanmelia.android.linkdrawer;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceChangeListener;

final class PositiveIntPreferenceListener implements OnPreferenceChangeListener
{
	final SettingsActivity activity;

	PositiveIntPreferenceListener(final SettingsActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final boolean onPreferenceChange(final Preference preference,
			final Object newValue)
	{
		// r stays false unless the value passes, and returning false makes the preference keep its
		// old value.
		boolean r = false;
		if (SettingsActivity.parsePositiveInt(newValue.toString()) > 0)
		{
			// The raw text is forwarded rather than the parsed number, and null fills the boolean
			// argument.
			this.activity.updateCustomThreshold(null, newValue.toString());
			r = true;
		}
		return r;
	}
}
