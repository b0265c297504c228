package com.lanmelia.android.linkdrawer;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Pair;

/**
 * Link helpers shared by the browser, the web views and the link entry points.
 */
public final class LinkUtils
{
	private static final String YOUTUBE_PACKAGE = "com.google.android.youtube";

	/**
	 * Returns the origin of url (scheme://host[:port]) and a hash of it usable as a file name, or
	 * null when url has no scheme or host.
	 */
	public static Pair<String, String> parseOriginAndHash(final String url)
	{
		if (url == null)
			return null;
		Uri uri = Uri.parse(url);
		// An empty host counts as missing, so such urls give null.
		if (uri.getScheme() == null || uri.getHost() == null || uri.getHost().isEmpty())
			return null;
		String origin = uri.getScheme() + "://" + uri.getHost() + (uri.getPort() != -1 ? ":" + uri.getPort() : "");
		// String.hashCode is fixed by the language, so an origin always gets the same name across
		// runs. Distinct origins can share one.
		return new Pair<String, String>(origin, Integer.toHexString(origin.hashCode()));
	}

	/**
	 * Hands a YouTube video link to the YouTube app. Returns true only when the app resolves the
	 * link and was started.
	 */
	public static boolean openYoutubeIntent(final Context context, final String link, final Intent intent)
	{
		Uri uri = link != null ? Uri.parse(link) : null;
		String host = uri != null ? uri.getHost() : null;
		if (host == null)
			return false;
		// youtu.be links always count. youtube.com and its subdomains count only with a "v"
		// parameter.
		boolean video = host.equals("youtu.be")
				|| ((host.equals("youtube.com") || host.endsWith(".youtube.com")) && uri.getQueryParameter("v") != null);
		if (!video)
			return false;
		Intent youtube = new Intent(Intent.ACTION_VIEW, uri);
		youtube.setPackage(YOUTUBE_PACKAGE);
		// Needed because context need not be an activity.
		youtube.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// No match means the YouTube app is not installed or cannot open the link; false leaves
		// other handling to the caller.
		if (context.getPackageManager().resolveActivity(youtube, 0) == null)
			return false;
		context.startActivity(youtube);
		return true;
	}

	/**
	 * Opens url in another app through a chooser, so this app's own link handler is not picked
	 * silently.
	 */
	public static void openLink(final Context context, final String url)
	{
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		// The chooser has no title.
		context.startActivity(Intent.createChooser(intent, null));
	}

	public static void copyLink(final Context context, final String url)
	{
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		// The url also serves as the clip's label.
		clipboard.setPrimaryClip(ClipData.newPlainText(url, url));
	}
}
