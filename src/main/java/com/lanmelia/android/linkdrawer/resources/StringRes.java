/*
 * Holds named int identifiers for strings. The thirteen abc_ fields are compile-time constants,
 * while undo and undoall are mutable static fields set in the static initializer.
 */
package com.lanmelia.android.linkdrawer.resources;

public final class StringRes
{
	/**
	 * Not final, so every read fetches the field at run time, and any code may reassign it.
	 */
	public static int undo;
	
	public static int undoall;

	/**
	 * Being a constant, this value is copied into callers when they are built, unlike undo and
	 * undoall.
	 */
	public static final int abc_action_bar_home_description = 2131427328;

	public static final int abc_action_bar_up_description = 2131427329;

	public static final int abc_action_menu_overflow_description = 2131427330;

	public static final int abc_action_mode_done = 2131427331;

	public static final int abc_activity_chooser_view_see_all = 2131427332;

	public static final int abc_activitychooserview_choose_application = 2131427333;

	public static final int abc_searchview_description_clear = 2131427334;

	public static final int abc_searchview_description_query = 2131427335;

	public static final int abc_searchview_description_search = 2131427336;

	public static final int abc_searchview_description_submit = 2131427337;

	public static final int abc_searchview_description_voice = 2131427338;

	public static final int abc_shareactionprovider_share_with = 2131427339;

	public static final int abc_shareactionprovider_share_with_application = 2131427340;

	/**
	 * Sets undo and undoall during class initialisation, before any outside read can see them.
	 */
	static
	{
		undo = 2131427426;
		undoall = 2131427427;
	}
}
