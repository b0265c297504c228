/*
 * When the animation it listens to ends, asks LinkDrawerApplication to release the views for the
 * drawer's context; unlike the hide listeners, it never checks the cancelled flag.
 */
package com.lanmelia.android.linkdrawer.view;

import com.lanmelia.android.linkdrawer.LinkDrawerApplication;
import com.lanmelia.android.linkdrawer.view.animation.AnimationListener;
import com.nineoldandroids.animation.Animator;

final class DrawerReleaseListener extends AnimationListener
{
	DrawerReleaseListener(DrawerView drawer)
	{
		this.drawer = drawer;
	}
	
	@Override
	public final void onAnimationEnd(Animator animator)
	{
		LinkDrawerApplication.releaseViews(drawer.getContext());
	}
	
	final DrawerView drawer;
}
