/*
 * Stand-in for the swipe-to-dismiss list library (its dismiss mode, lib.swipe.dismiss.DismissMode),
 * written here from the callers.
 */
package lib.swipe.dismiss;

/**
 * How rows are dismissed. The callers use only the default: the callback is told at once.
 */
public enum DismissMode {
    DEFAULT
}
