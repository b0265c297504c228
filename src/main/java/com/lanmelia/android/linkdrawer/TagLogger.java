/*
 * Wraps the static Logger so each call carries this instance's tag.
 */
package com.lanmelia.android.linkdrawer;

import com.lanmelia.android.util.Logger;

public final class TagLogger
{
	private final String tag;

	public TagLogger(final String tag)
	{
		super();
		this.tag = tag;
	}

	public final void flush()
	{
		// Calls the static Logger.flush, which does not depend on this instance's tag.
		Logger.flush();
	}

	public final void logDebug(final String message)
	{
		// Debug messages are passed to Logger.warn, so they are logged at warning level.
		Logger.warn(this.tag, message);
	}

	public final void logError(final String message, final Throwable e)
	{
		Logger.error(this.tag, message, e);
	}
}
