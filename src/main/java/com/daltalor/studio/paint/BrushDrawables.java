/*
 * Copies twelve R.drawable ids of pattern brush art into static final fields assigned in a static
 * block, so they take R's values when the class loads rather than being inlined into code that
 * reads them. Each name pairs with a DemoDrawables field of the same suffix.
 */
package com.daltalor.studio.paint;

import com.daltalor.palette.R;

/**
 * Pattern art of the pattern brushes, copied from R like DrawableIds.
 */
public final class BrushDrawables {
	public static final int brush_yuanxing_yingmao_smooth;
	public static final int brush_yuanxing_yingmao;
	public static final int brush_labi;
	public static final int brush_flat_wet_water;
	public static final int brush_star_spray;
	public static final int brush_bianping_yingmao;
	public static final int brush_tansu_2;
	public static final int brush_chalk;
	public static final int brush_charcoal;
	public static final int brush_dry_oil;
	public static final int brush_colored_wax;
	public static final int brush_oil_wax;
	static {
		// These are blank finals, so each field must be assigned here exactly once or the class
		// does not compile; a field added above needs its line here.
		brush_yuanxing_yingmao_smooth = R.drawable.brush_yuanxing_yingmao_smooth;
		brush_yuanxing_yingmao = R.drawable.brush_yuanxing_yingmao;
		brush_labi = R.drawable.brush_labi;
		brush_flat_wet_water = R.drawable.brush_flat_wet_water;
		brush_star_spray = R.drawable.brush_star_spray;
		brush_bianping_yingmao = R.drawable.brush_bianping_yingmao;
		brush_tansu_2 = R.drawable.brush_tansu_2;
		brush_chalk = R.drawable.brush_chalk;
		brush_charcoal = R.drawable.brush_charcoal;
		brush_dry_oil = R.drawable.brush_dry_oil;
		brush_colored_wax = R.drawable.brush_colored_wax;
		brush_oil_wax = R.drawable.brush_oil_wax;
	}
}
