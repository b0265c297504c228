package com.lanmelia.android.linkdrawer.view;

import com.lanmelia.android.linkdrawer.view.animation.AnimationListener;
import com.nineoldandroids.animation.Animator;

/**
 * Removes the drawer windows when the hide animation ends, with the alpha back at 1.
 */
final class DrawerRemoveListener extends AnimationListener
{
	DrawerRemoveListener(DrawerView drawer)
	{
		this.drawer = drawer;
	}
	
	/**
	 * Also runs after a cancel. cancelled is not checked, so the windows are removed either way.
	 */
	@Override
	public final void onAnimationEnd(Animator animator)
	{
		// Fixes the alpha at exactly 1 so rounding during animation leaves no residue.
		drawer.alpha = 1;
		drawer.removeViews();
	}

	final DrawerView drawer;
}
