/*
 * Stand-in for the swipe-to-dismiss list library (its swipe direction,
 * lib.swipe.dismiss.SwipeDirection), written here from the callers.
 */
package lib.swipe.dismiss;

/**
 * Which way a row may be swiped away. The callers use only the default: either way.
 */
public enum SwipeDirection {
    DEFAULT
}
