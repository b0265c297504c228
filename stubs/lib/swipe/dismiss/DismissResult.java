/*
 * Stand-in for the swipe-to-dismiss list library (its dismiss result,
 * lib.swipe.dismiss.DismissResult), written here from the callers.
 */
package lib.swipe.dismiss;

/**
 * What a dismiss callback hands back. The callers return null: nothing is undone.
 */
public class DismissResult {
}
