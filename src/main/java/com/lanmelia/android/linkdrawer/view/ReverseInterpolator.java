/*
 * Interpolator mirroring progress: input 0 gives 1, 0.25 gives 0.75, 1 gives 0.
 */
package com.lanmelia.android.linkdrawer.view;

import android.view.animation.Interpolator;

final class ReverseInterpolator implements Interpolator {

	@Override
	public final float getInterpolation(float input) {
		return Math.abs(input - 1f);
	}
}
