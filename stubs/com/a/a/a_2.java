/*
 * Stand-in for the obfuscated animation library (its animator, com.a.a.a_2), written here from
 * the callers. It hands on to android.animation.Animator.
 */
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.animation.Interpolator;

/**
 * An animator. Each wrapper drives exactly one framework animator, and its listeners are told
 * about this wrapper, not about the framework object.
 */
public class a_2 {
    /** The framework animator behind this wrapper. */
    final Animator animator;

    a_2(Animator animator) {
        this.animator = animator;
    }

    /** Starts the animation. */
    public void a() {
        animator.start();
    }

    /** Sets the duration in milliseconds. */
    public void a(long duration) {
        animator.setDuration(duration);
    }

    public void a(Interpolator interpolator) {
        animator.setInterpolator(interpolator);
    }

    /**
     * Adds a listener: {@code b(this)} when the animation is cancelled, {@code a(this)} when it
     * ends (a cancelled animation ends too, right after the cancel).
     */
    public void a(final b listener) {
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                listener.b(a_2.this);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                listener.a(a_2.this);
            }
        });
    }

    /** Cancels the animation where it is. */
    public void b() {
        animator.cancel();
    }

    /** Ends the animation, jumping to its end values. */
    public void c() {
        animator.end();
    }

    /** Whether the animation is running. */
    public boolean e() {
        return animator.isRunning();
    }
}
