/*
 * Stand-in for the obfuscated support library (its fragment manager, android.support.v4.app.m),
 * written here from the callers. Here it is a plain token handed to the pager adapter: the
 * stand-in ViewPager builds the pages itself.
 */
package android.support.v4.app;

/**
 * The fragment manager a pager adapter is created with.
 */
public class m {
    public m() {
    }
}
