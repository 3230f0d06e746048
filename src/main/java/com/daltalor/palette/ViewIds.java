/*
 * Holds view id constants: five are literals fixed in this source, and the rest are copied from R
 * in static initializers so they follow the generated values.
 */
package com.daltalor.palette;

public final class ViewIds {

	public static final int app_colorbook_icon = 0x7f07001b;

	public static final int id_progressbar_bg = 0x7f070000;
	public static final int id_progressbar_smallbg = 0x7f070001;
	public static final int id_progressbar_wait = 0x7f070002;
	public static final int id_progressbar = 0x7f070003;

	/**
	 * These are assigned in static blocks, so they are not constant expressions and cannot be used
	 * as switch case labels.
	 */
	public static final int defaultCloseButton;
	public static final int interstitialDefault;
	public static final int interstitialDefaultImageView;
	static {
		defaultCloseButton = R.id.defaultCloseButton;
		interstitialDefault = R.id.interstitialDefault;
		interstitialDefaultImageView = R.id.interstitialDefaultImageView;
	}

	public static final int app_ads_icon;
	static {
		app_ads_icon = R.id.app_ads_icon;
	}
}
