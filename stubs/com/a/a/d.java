/*
 * Stand-in for the obfuscated animation library (its animator set, com.a.a.d), written here from
 * the callers. It hands on to android.animation.AnimatorSet.
 */
package com.a.a;

import android.animation.Animator;
import android.animation.AnimatorSet;

import java.util.ArrayList;
import java.util.List;

/**
 * Plays several animators together.
 */
public class d extends a_2 {
    public d() {
        super(new AnimatorSet());
    }

    /** Plays the given animators together. */
    public void a(List<a_2> animators) {
        List<Animator> items = new ArrayList<Animator>();
        for (a_2 item : animators) {
            items.add(item.animator);
        }
        ((AnimatorSet) animator).playTogether(items);
    }

    /** Plays the given animators together. */
    public void a(a_2... animators) {
        List<a_2> items = new ArrayList<a_2>();
        for (a_2 item : animators) {
            items.add(item);
        }
        a(items);
    }

    /** Sets the duration of every animator in the set, in milliseconds. */
    public void b(long duration) {
        animator.setDuration(duration);
    }
}
