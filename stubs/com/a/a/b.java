/*
 * Stand-in for the obfuscated animation library (its animator listener, com.a.a.b), written here
 * from the callers; a_2 calls it from android.animation's listener callbacks.
 */
package com.a.a;

/**
 * Listens to an animator.
 */
public interface b {
    /** The animation ended (also after a cancel). */
    void a(a_2 animator);

    /** The animation was cancelled. */
    void b(a_2 animator);
}
