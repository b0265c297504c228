/*
 * Stand-in for the obfuscated animation library (its object animator, com.a.a.t), written here
 * from the callers. It hands on to android.animation.ObjectAnimator.
 */
package com.a.a;

import android.animation.ObjectAnimator;

/**
 * An animator that sets a property of a target object.
 */
public class t extends an {
    t(ObjectAnimator animator) {
        super(animator);
    }

    /** Animates the named float property of the target (e.g. "alpha" calls setAlpha). */
    public static t a(Object target, String propertyName, float... values) {
        return new t(ObjectAnimator.ofFloat(target, propertyName, values));
    }
}
