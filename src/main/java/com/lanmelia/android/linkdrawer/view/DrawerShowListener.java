package com.lanmelia.android.linkdrawer.view;

import com.a.a.a_2;
import com.lanmelia.android.linkdrawer.view.animation.AnimationListener;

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
	public final void a(a_2 animator)
	{
		// Fixes the scale at exactly 1 so rounding during animation leaves no residue.
		drawer.alpha = 1;
		drawer.removeViews();
	}

	final DrawerView drawer;
}
