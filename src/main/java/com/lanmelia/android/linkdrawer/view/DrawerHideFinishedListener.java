package com.lanmelia.android.linkdrawer.view;

import android.view.View;

import com.lanmelia.android.linkdrawer.view.animation.AnimationListener;
import com.nineoldandroids.animation.Animator;

/**
 * Hides the background view once the hide animation ends, unless it was cancelled.
 */
final class DrawerHideFinishedListener extends AnimationListener
{
	DrawerHideFinishedListener(DrawerView drawer)
	{
		this.drawer = drawer;
	}
	
	@Override
	public final void onAnimationEnd(Animator animator)
	{
		// A cancelled animation keeps the background visible for the animation that replaced it.
		if (!cancelled)
			drawer.backgroundView.setVisibility(View.GONE);
	}
	
	final DrawerView drawer;
}
