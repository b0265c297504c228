package com.lanmelia.android.linkdrawer.view;

import com.a.a.an;
import com.a.a.au;

/**
 * Copies the animated float into the drawer scale every frame.
 */
final class DrawerScaleListener implements au
{
	DrawerScaleListener(DrawerView drawer)
	{
		this.drawer = drawer;	
	}
	
	@Override
	public final void a(an animator)
	{
		drawer.alpha = (Float) animator.i();
		drawer.updateLayoutParams();
	}
	
	final DrawerView drawer;
}
