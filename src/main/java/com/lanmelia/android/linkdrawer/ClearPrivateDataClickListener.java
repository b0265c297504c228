/*
 * On a preference click, erases stored web data: cookies, saved passwords, form data and HTTP auth
 * entries held by WebViewDatabase, and two database files. A long toast then confirms the action.
 */
package com.lanmelia.android.linkdrawer;

import android.preference.Preference;
import android.preference.Preference.OnPreferenceClickListener;
import android.webkit.CookieManager;
import android.webkit.WebViewDatabase;
import android.widget.Toast;

final class ClearPrivateDataClickListener implements OnPreferenceClickListener
{
	final SettingsActivity activity;

	ClearPrivateDataClickListener(final SettingsActivity activity)
	{
		super();
		this.activity = activity;
	}

	public final boolean onPreferenceClick(final Preference preference)
	{
		final CookieManager cookieManager = CookieManager.getInstance();
		// Cookies are cleared first and separately because CookieManager keeps them apart from
		// WebViewDatabase.
		cookieManager.removeAllCookie();
		final WebViewDatabase webViewDatabase = WebViewDatabase
				.getInstance(this.activity);
		webViewDatabase.clearUsernamePassword();
		webViewDatabase.clearFormData();
		webViewDatabase.clearHttpAuthUsernamePassword();
		// deleteDatabase returns whether a file was removed; the result is ignored here, so a
		// missing file does not stop the remaining steps or the toast.
		this.activity.deleteDatabase("webview.db");
		this.activity.deleteDatabase("webviewCache.db");
		Toast.makeText(this.activity,
				R.string.msg_clear_private_data_toast,
				Toast.LENGTH_LONG).show();
		return true;
	}
}
