/*
 * Sets the history screen's loading indicator to GONE when the animation it listens to ends, so
 * once the fade is over the indicator no longer takes up layout space.
 */
package com.lanmelia.android.linkdrawer;

import android.view.View;

import com.lanmelia.android.linkdrawer.view.animation.AnimationListener;
import com.nineoldandroids.animation.Animator;

/**
 * Hides the history loading indicator when its fade-out ends.
 */
final class HideProgressCallback extends AnimationListener {
    final HistoryActivity activity;

    HideProgressCallback(HistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.loadingIndicator.setVisibility(View.GONE);
    }
}
