package com.lanmelia.android.linkdrawer.view;

import com.a.a.a_2;
import com.lanmelia.android.linkdrawer.LinkDrawerApplication;
import com.lanmelia.android.linkdrawer.view.animation.AnimationListener;

/**
 * Releases cached views when the drawer animation ends.
 */
final class DrawerOpenListener extends AnimationListener
{
	DrawerOpenListener(DrawerView drawer)
	{
		this.drawer = drawer;
	}
	
	@Override
	public final void a(a_2 animator)
	{
		// Called when the animation finishes, not for each frame.
		LinkDrawerApplication.releaseViews(drawer.getContext());
	}
	
	final DrawerView drawer;
}
