/*
 * Stand-in for the obfuscated animation library (its view property helper, com.a.c.a_2), written
 * here from the callers. It hands on to android.view.View.
 */
package com.a.c;

import android.view.View;

/**
 * Sets animatable view properties directly.
 */
public final class a_2 {
    private a_2() {
    }

    public static void a(View view, float alpha) {
        view.setAlpha(alpha);
    }

    public static void c(View view, float translationY) {
        view.setTranslationY(translationY);
    }
}
