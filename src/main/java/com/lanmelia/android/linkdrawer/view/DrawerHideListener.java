package com.lanmelia.android.linkdrawer.view;

import android.view.View;

import com.a.a.a_2;
import com.lanmelia.android.linkdrawer.view.animation.AnimationListener;

/**
 * Hides the browser container when the hide animation finishes.
 */
final class DrawerHideListener extends AnimationListener
{
	DrawerHideListener(DrawerView drawer)
	{
		this.drawer = drawer;
	}
	
	@Override
	public final void a(a_2 animator)
	{
		// only hide if the animation wasn't cancelled
		if (!cancelled)
			drawer.progressContainer.setVisibility(View.GONE);
	}
	
	final DrawerView drawer;
}
