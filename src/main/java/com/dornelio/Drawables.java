package com.dornelio;

/**
 * Drawable IDs, copied from R in a static block like ViewIds.
 */
public final class Drawables {
	public static final int app_icon;
	static {
		app_icon = R.drawable.app_icon;
	}
}
