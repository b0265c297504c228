package com.lanmelia.android.linkdrawer.view;

import com.a.a.an;
import com.a.a.au;

/**
 * Applies the animated float as the drawer background alpha.
 */
final class DrawerBackgroundListener implements au
{
	DrawerBackgroundListener(DrawerView drawer)
	{
		this.drawer = drawer;	
	}
	
	@Override
	public final void a(an animator)
	{
		drawer.setBackgroundAlpha((Float) animator.i());
	}
	
	final DrawerView drawer;
}
