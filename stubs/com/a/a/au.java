/*
 * Stand-in for the obfuscated animation library (its update listener, com.a.a.au), written here
 * from the callers; an calls it from android.animation's update callback.
 */
package com.a.a;

/**
 * Told about each frame of a value animator.
 */
public interface au {
    void a(an animator);
}
