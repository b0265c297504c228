package com.lanmelia.android.linkdrawer.view;

import com.lanmelia.android.linkdrawer.view.animation.AnimationListener;
import com.nineoldandroids.animation.Animator;

/**
 * Resets the drawer scale to 1 when the show animation ends.
 */
final class DrawerShowListener extends AnimationListener
{
	DrawerShowListener(DrawerView drawer)
	{
		this.drawer = drawer;
	}
	
	@Override
	public final void onAnimationEnd(Animator animator)
	{
		// Fixes the scale at exactly 1 so rounding during animation leaves no residue.
		drawer.alpha = 1;
		drawer.removeViews();
	}

	final DrawerView drawer;
}
