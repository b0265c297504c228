package com.lanmelia.android.linkdrawer.view.animation;

import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/**
 * Base animator listener: nothing happens at the end unless a subclass says so, and a cancel is
 * remembered in {@link #cancelled} so the end callback that follows it can tell.
 */
public abstract class AnimationListener extends AnimatorListenerAdapter
{
	/** Set when the animation was cancelled; the end callback still follows. */
	protected boolean cancelled;

	@Override
	public void onAnimationCancel(Animator animator)
	{
		// Never reset here, so a listener reused after a cancel still reports cancelled.
		cancelled = true;
	}
}
