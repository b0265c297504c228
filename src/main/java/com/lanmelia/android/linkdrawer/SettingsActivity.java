package com.lanmelia.android.linkdrawer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

/**
 * The settings screen: the web view limit (automatic from memory, or a custom positive number),
 * clearing private data, sharing the app, feedback by email and an about dialog. While it is in
 * the foreground, threshold changes are copied into LinkDrawerApplication.
 */
public class SettingsActivity extends PreferenceActivity
{
	/** Dialog id opened by ShowDialogClickListener. */
	static final int DIALOG_ABOUT = 2;

	/**
	 * Kept in a field because SharedPreferences holds its listeners only weakly; a listener
	 * created inline could be collected.
	 */
	private final PreferenceChangeWatcher preferenceWatcher = new PreferenceChangeWatcher(this);

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.preferences);
		final CheckBoxPreference defaultThreshold = (CheckBoxPreference) findPreference(getString(R.string.pref_default_web_view_threshold_key));
		// Checking the automatic threshold disables the custom one.
		defaultThreshold.setOnPreferenceChangeListener(new BooleanPreferenceListener(this));
		findPreference(getString(R.string.pref_custom_web_view_threshold_key))
				.setOnPreferenceChangeListener(new PositiveIntPreferenceListener(this));
		// Initial state: the custom preference is enabled only when the automatic threshold is
		// off, and its summary comes from LinkDrawerApplication.
		updateCustomThreshold(defaultThreshold.isChecked(),
				String.valueOf(LinkDrawerApplication.getCustomThreshold()));
		findPreference(getString(R.string.pref_clear_private_data_key))
				.setOnPreferenceClickListener(new ClearPrivateDataClickListener(this));
		findPreference(getString(R.string.pref_share_app_key))
				.setOnPreferenceClickListener(new ApplicationActionClickListener(this));
		findPreference(getString(R.string.pref_send_email_key))
				.setOnPreferenceClickListener(new SendEmailClickListener(this, getVersionName()));
		findPreference(getString(R.string.pref_about_key))
				.setOnPreferenceClickListener(new ShowDialogClickListener(this));
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Registered in onResume and removed in onPause, so changes are copied only while this
		// screen is in the foreground.
		PreferenceManager.getDefaultSharedPreferences(this)
				.registerOnSharedPreferenceChangeListener(preferenceWatcher);
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		PreferenceManager.getDefaultSharedPreferences(this)
				.unregisterOnSharedPreferenceChangeListener(preferenceWatcher);
	}

	@Override
	protected Dialog onCreateDialog(final int id)
	{
		// Only the about dialog is built here; other ids go to super.
		if (id == DIALOG_ABOUT)
		{
			return new AlertDialog.Builder(this)
					.setTitle(R.string.app_name)
					.setMessage(getString(R.string.about_dialog_version, getVersionName()))
					.setPositiveButton(android.R.string.ok, null)
					.create();
		}
		return super.onCreateDialog(id);
	}

	/**
	 * A non-null defaultEnabled enables the custom threshold preference only when the automatic
	 * one is off; a non-null customThreshold becomes its summary.
	 */
	final void updateCustomThreshold(final Boolean defaultEnabled, final String customThreshold)
	{
		final Preference custom = findPreference(getString(R.string.pref_custom_web_view_threshold_key));
		// A null argument leaves that part of the preference unchanged.
		if (defaultEnabled != null)
		{
			custom.setEnabled(!defaultEnabled.booleanValue());
		}
		if (customThreshold != null)
		{
			custom.setSummary(customThreshold);
		}
	}

	/**
	 * Returns the number text stands for, or -1 when it is not a number.
	 */
	static int parsePositiveInt(final String text)
	{
		// Text like "0" or "-5" parses and is returned as is. Null, empty or out-of-range text
		// gives -1.
		try
		{
			return Integer.parseInt(text);
		}
		catch (final NumberFormatException e)
		{
			return -1;
		}
	}

	/**
	 * Opens the user's mail app on a new message with the given subject; the user picks the
	 * address.
	 */
	static void sendFeedbackEmail(final SettingsActivity activity, final String subject)
	{
		// A mailto: uri with no address matches only mail apps and leaves the recipient to the
		// user.
		final Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		activity.startActivity(intent);
	}

	private String getVersionName()
	{
		try
		{
			// Flags 0 is enough, since versionName needs no extra package details.
			return getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		}
		catch (final PackageManager.NameNotFoundException e)
		{
			// The app's own package is always installed.
			throw new IllegalStateException(e);
		}
	}
}
