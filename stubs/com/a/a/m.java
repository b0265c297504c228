/*
 * Stand-in for the obfuscated animation library (its integer evaluator, com.a.a.m), written here
 * from the callers. It hands on to android.animation.IntEvaluator.
 */
package com.a.a;

import android.animation.IntEvaluator;

/**
 * Computes the integer between two integers for a fraction of an animation. Subclasses override
 * {@link #a(float, Integer, Integer)}; an animator built with this evaluator calls it every frame.
 */
public class m extends IntEvaluator {
    public m() {
    }

    public Integer a(float fraction, Integer startValue, Integer endValue) {
        return super.evaluate(fraction, startValue, endValue);
    }

    @Override
    public Integer evaluate(float fraction, Integer startValue, Integer endValue) {
        return a(fraction, startValue, endValue);
    }
}
