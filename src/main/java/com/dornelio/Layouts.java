package com.dornelio;

/**
 * Layout IDs, copied from R in a static block like ViewIds.
 */
public final class Layouts {
	public static final int more_activity;
	public static final int game_list_region;
	public static final int more_listitem;
	static {
		more_activity = R.layout.more_activity;
		game_list_region = R.layout.game_list_region;
		more_listitem = R.layout.more_listitem;
	}
}
