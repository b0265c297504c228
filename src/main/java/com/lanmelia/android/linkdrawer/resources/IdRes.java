/*
 * Holds named int identifiers as public static fields of a final class with no methods, read by
 * name wherever an id int is needed. Most are compile-time constants. text and undo are plain
 * static fields, filled in by the static initializer when the class is first initialised.
 */
package com.lanmelia.android.linkdrawer.resources;

public final class IdRes
{
	/**
	 * A static final int set from a literal is a compile-time constant, so code that reads it gets
	 * the value copied in when that code is built. Changing a value here reaches only callers that
	 * are rebuilt.
	 */
	public static final int action_bar = 2131230768;

	public static final int action_bar_activity_content = 2131230758;

	public static final int action_bar_container = 2131230767;

	public static final int action_bar_root = 2131230766;

	public static final int action_bar_overlay_layout = 2131230771;

	public static final int action_context_bar = 2131230769;

	public static final int action_menu_divider = 2131230759;

	public static final int action_menu_presenter = 2131230760;

	public static final int split_action_bar = 2131230770;

	public static final int top_action_bar = 2131230772;

	public static final int home = 2131230763;

	public static final int progress_circular = 2131230764;

	public static final int progress_horizontal = 2131230765;

	public static final int up = 2131230773;

	public static final int action_bar_title = 2131230774;

	public static final int action_bar_subtitle = 2131230775;

	public static final int action_mode_close_button = 2131230776;

	public static final int activity_chooser_view_content = 2131230777;

	public static final int expand_activities_button = 2131230778;

	public static final int image = 2131230779;

	public static final int default_activity_button = 2131230780;

	public static final int list_item = 2131230781;

	public static final int icon = 2131230782;

	public static final int title = 2131230783;

	public static final int expanded_menu = 2131230784;

	public static final int checkbox = 2131230785;

	public static final int radio = 2131230787;

	public static final int shortcut = 2131230786;

	public static final int edit_query = 2131230788;

	public static final int search_bar = 2131230789;

	public static final int search_badge = 2131230790;

	public static final int search_button = 2131230791;

	public static final int search_edit_frame = 2131230792;

	public static final int search_mag_icon = 2131230793;

	public static final int search_plate = 2131230794;

	public static final int search_src_text = 2131230795;

	public static final int search_close_btn = 2131230796;

	public static final int submit_area = 2131230797;

	public static final int search_go_btn = 2131230798;

	public static final int search_voice_btn = 2131230799;

	/**
	 * The fields are listed by name, not by value, and nothing here checks that two names hold
	 * different values.
	 */
	public static final int listMode = 2131230721;

	public static final int tabMode = 2131230722;

	public static final int useLogo = 2131230723;

	public static final int homeAsUp = 2131230725;

	public static final int showHome = 2131230724;

	public static final int showTitle = 2131230726;

	public static final int showCustom = 2131230727;

	public static final int disableHome = 2131230728;

	public static final int normal = 2131230720;

	public static final int none = 2131230729;

	public static final int beginning = 2131230730;

	public static final int middle = 2131230731;

	public static final int end = 2131230732;

	public static final int never = 2131230736;

	public static final int ifRoom = 2131230737;

	public static final int always = 2131230738;

	public static final int withText = 2131230739;

	public static final int collapseActionView = 2131230740;

	public static final int dialog = 2131230741;

	public static final int dropdown = 2131230742;

	/**
	 * text is not final, so it is not a compile-time constant: readers load the current field at
	 * run time, and any code can reassign it.
	 */
	public static int text;

	/**
	 * undo in this class holds a different value from StringRes.undo, so the two are not
	 * interchangeable even though they share a name.
	 */
	public static int undo;

	/**
	 * Assigns text and undo once, during class initialisation. The JVM finishes this before any
	 * other class can read the fields, so callers see these values and not the default 0.
	 */
	static
	{
		text = 2131230864;
		undo = 2131230865;
	}
}
