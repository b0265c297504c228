/*
 * Listens for saved-preference changes and pushes the two web view threshold settings into
 * LinkDrawerApplication as soon as they are written. All other keys are ignored.
 */
package com.lanmelia.android.linkdrawer;

import android.content.SharedPreferences;
import android.content.SharedPreferences.OnSharedPreferenceChangeListener;

final class PreferenceChangeWatcher implements OnSharedPreferenceChangeListener
{
	final SettingsActivity activity;

	PreferenceChangeWatcher(final SettingsActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final void onSharedPreferenceChanged(
			final SharedPreferences sharedPreferences, final String key)
	{
		// Default web view threshold switched on or off?
		if (key.equals(this.activity
				.getString(R.string.pref_default_web_view_threshold_key)))
		{
			// The default of true applies only if the key has no stored boolean.
			LinkDrawerApplication.setDefaultThresholdEnabled(sharedPreferences
					.getBoolean(key, true));
		}
		// Or a custom web view threshold?
		else if (key.equals(this.activity
				.getString(R.string.pref_custom_web_view_threshold_key)))
		{
			// The stored text is parsed with Integer.parseInt, which throws NumberFormatException
			// on non-numeric text. If nothing is stored, the default memory threshold is turned
			// into a string and parsed back, so a default of 64 yields 64.
			LinkDrawerApplication.setCustomThreshold(Integer
					.parseInt(sharedPreferences.getString(key, String
							.valueOf(LinkDrawerApplication
									.getDefaultMemoryThreshold()))));
		}
	}
}
