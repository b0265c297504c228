package com.lanmelia.android.linkdrawer;

/**
 * Actions sent through LinkDrawerApplication.sendAction; each maps to a service start or, for
 * ACTION_OPEN_BROWSER, to opening the browser activity.
 */
public final class LinkActions
{
	/** Shows the drawer again (service code 4). */
	public static final int ACTION_ENABLE = 1;

	/** Shows the drawer and dismisses the browser (service code 5). */
	public static final int ACTION_DISABLE = 2;

	/** Hides the drawer and leaves the foreground (service code 6). */
	public static final int ACTION_RESUME = 3;

	/** Opens BrowserActivity. */
	public static final int ACTION_OPEN_BROWSER = 4;
}
