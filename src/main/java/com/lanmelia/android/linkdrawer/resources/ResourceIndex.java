package com.lanmelia.android.linkdrawer.resources;

/**
 * Empty holder class with no members.
 */
public final class ResourceIndex
{
}
