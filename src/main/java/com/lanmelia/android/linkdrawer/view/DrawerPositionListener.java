package com.lanmelia.android.linkdrawer.view;

import com.a.a.an;
import com.a.a.au;

/**
 * Copies the animated X and Y values into the drawer translation every frame.
 */
final class DrawerPositionListener implements au
{
	DrawerPositionListener(DrawerView drawer)
	{
		this.drawer = drawer;	
	}
	
	@Override
	public final void a(an animator)
	{
		// The animator must provide integer values named "X" and "Y", or the casts fail.
		drawer.topLeftX = (Integer) animator.a("X");
		drawer.topLeftY = (Integer) animator.a("Y");
		drawer.updateLayoutParams();
	}
	
	final DrawerView drawer;
}
