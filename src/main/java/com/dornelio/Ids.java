/*
 * Copies nineteen R.id view ids into static final fields, assigned in a static block when the
 * class loads, so code reading them takes R's values then rather than having them inlined.
 */
package com.dornelio;

/**
 * View IDs, copied from R in a static block like ViewIds.
 */
public final class Ids {
	/**
	 * Fields here must each get exactly one assignment in the static block below, as blank finals,
	 * or the class does not compile.
	 */
	public static final int moreContent;
	public static final int moreConnectionLost;
	public static final int moreNoAds;
	public static final int moreThanks;
	public static final int moreProcessProgressBar;
	public static final int pager;
	public static final int tabButton1;
	public static final int tabButton2;
	public static final int tabButton3;
	public static final int tabButton4;
	public static final int tabLine1;
	public static final int tabLine2;
	public static final int tabLine3;
	public static final int tabLine4;
	public static final int moreList;
	public static final int dorneLioListitemAppIcon;
	public static final int dorneLioListitemAppName;
	public static final int dorneLioListitemAppVendor;
	public static final int dorneLioListitemAppPrice;
	static {
		// Every field takes the R.id of the same name; the order matches the declarations above.
		moreContent = R.id.moreContent;
		moreConnectionLost = R.id.moreConnectionLost;
		moreNoAds = R.id.moreNoAds;
		moreThanks = R.id.moreThanks;
		moreProcessProgressBar = R.id.moreProcessProgressBar;
		pager = R.id.pager;
		// Four tab buttons and four tab lines, each set to the R.id of the same name.
		tabButton1 = R.id.tabButton1;
		tabButton2 = R.id.tabButton2;
		tabButton3 = R.id.tabButton3;
		tabButton4 = R.id.tabButton4;
		tabLine1 = R.id.tabLine1;
		tabLine2 = R.id.tabLine2;
		tabLine3 = R.id.tabLine3;
		tabLine4 = R.id.tabLine4;
		moreList = R.id.moreList;
		dorneLioListitemAppIcon = R.id.dorneLioListitemAppIcon;
		dorneLioListitemAppName = R.id.dorneLioListitemAppName;
		dorneLioListitemAppVendor = R.id.dorneLioListitemAppVendor;
		dorneLioListitemAppPrice = R.id.dorneLioListitemAppPrice;
	}
}
