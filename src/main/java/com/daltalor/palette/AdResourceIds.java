/*
 * Exposes layout resource ids as int constants: two are copied from R when the class loads, and
 * one is a fixed literal.
 */
package com.daltalor.palette;

public final class AdResourceIds {
	public static final int djinterstitial;
	static {
		djinterstitial = R.layout.djinterstitial;
	}
	
	

	public static final int app_ads_icon;
	public static final int app_colorbook_icon = 0x7f030003;
	static {
		app_ads_icon = R.layout.appads_icon;
	}
	
}
