package com.lanmelia.android.linkdrawer.view.animation;

import com.a.a.a_2;
import com.a.a.b;

/**
 * Base animator listener: nothing happens at the end unless a subclass says so, and a cancel is
 * remembered in {@link #cancelled} so the end callback that follows it can tell.
 */
public abstract class AnimationListener implements b
{
	/** Set when the animation was cancelled; the end callback still follows. */
	protected boolean cancelled;

	@Override
	public void a(a_2 animator)
	{
	}

	@Override
	public void b(a_2 animator)
	{
		cancelled = true;
	}
}
