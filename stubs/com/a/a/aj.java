/*
 * Stand-in for the obfuscated animation library (its property values holder, com.a.a.aj),
 * written here from the callers. It hands on to android.animation.PropertyValuesHolder.
 */
package com.a.a;

import android.animation.PropertyValuesHolder;

/**
 * A named series of values for a value animator.
 */
public class aj {
    final PropertyValuesHolder holder;

    aj(PropertyValuesHolder holder) {
        this.holder = holder;
    }

    /** Integer values under the given name. */
    public static aj a(String propertyName, int[] values) {
        return new aj(PropertyValuesHolder.ofInt(propertyName, values));
    }
}
