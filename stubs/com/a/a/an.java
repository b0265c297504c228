/*
 * Stand-in for the obfuscated animation library (its value animator, com.a.a.an), written here
 * from the callers. It hands on to android.animation.ValueAnimator.
 */
package com.a.a;

import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;

/**
 * A value animator.
 */
public class an extends a_2 {
    /** The framework animator behind this wrapper. */
    final ValueAnimator valueAnimator;

    an(ValueAnimator animator) {
        super(animator);
        this.valueAnimator = animator;
    }

    /** Animates between float values. */
    public static an b(float[] values) {
        return new an(ValueAnimator.ofFloat(values));
    }

    /** Animates several named values at once. */
    public static an a(aj[] holders) {
        PropertyValuesHolder[] values = new PropertyValuesHolder[holders.length];
        for (int i = 0; i < holders.length; i++) {
            values[i] = holders[i].holder;
        }
        return new an(ValueAnimator.ofPropertyValuesHolder(values));
    }

    /** Animates between object values, each frame's value computed by the evaluator. */
    public static an a(m evaluator, Object[] values) {
        return new an(ValueAnimator.ofObject(evaluator, values));
    }

    /** Adds a listener told about each frame. */
    public void a(final au listener) {
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                listener.a(an.this);
            }
        });
    }

    /** The current animated value. */
    public Object i() {
        return valueAnimator.getAnimatedValue();
    }

    /** The current animated value of the named property. */
    public Object a(String propertyName) {
        return valueAnimator.getAnimatedValue(propertyName);
    }
}
