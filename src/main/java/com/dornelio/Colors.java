package com.dornelio;

/**
 * Color IDs, copied from R in a static block like ViewIds.
 */
public final class Colors {
	public static final int app_categray_color;
	public static final int tab_name_color;
	static {
		app_categray_color = R.color.app_categray_color;
		tab_name_color = R.color.tab_name_color;
	}
}
