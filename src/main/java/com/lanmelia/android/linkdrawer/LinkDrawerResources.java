/*
 * Declares an empty public final class with no fields or methods.
 */
package com.lanmelia.android.linkdrawer;

public final class LinkDrawerResources
{
}
