package com.lanmelia.android.linkdrawer.view;

import android.view.View;

import com.lanmelia.android.linkdrawer.view.animation.AnimationListener;
import com.nineoldandroids.animation.Animator;

/**
 * Hides the count badge when its hide animation finishes.
 */
final class DrawerHideListener extends AnimationListener
{
	DrawerHideListener(DrawerView drawer)
	{
		this.drawer = drawer;
	}
	
	@Override
	public final void onAnimationEnd(Animator animator)
	{
		// only hide if the animation wasn't cancelled
		if (!cancelled)
			drawer.progressContainer.setVisibility(View.GONE);
	}
	
	final DrawerView drawer;
}
