/*
 * On a preference click, sends a feedback email whose subject is a string resource prefix followed
 * by the suffix given at construction.
 */
package com.lanmelia.android.linkdrawer;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;

final class SendEmailClickListener implements OnPreferenceClickListener
{
	final SettingsActivity activity;
	
	/**
	 * The suffix is fixed per listener, so each preference that needs a different subject gets its
	 * own instance.
	 */
	private final String subjectSuffix;

	public SendEmailClickListener(final SettingsActivity activity, final String subjectSuffix)
	{
		super();
		this.activity = activity;
		this.subjectSuffix = subjectSuffix;
	}

	public final boolean onPreferenceClick(final Preference preference)
	{
		// The subject is put together on each click, so the prefix follows the current locale's
		// resources.
		SettingsActivity
				.sendFeedbackEmail(
						this.activity,
						this.activity
								.getString(R.string.pref_send_email_subject_prefix)
								+ this.subjectSuffix);
		// Returning true marks the click as handled.
		return true;
	}
}
