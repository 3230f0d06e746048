/*
 * Copies twelve R.drawable ids of the pattern brushes' demo images into static finals, assigned
 * when the class loads rather than inlined where they are read. Each demo_ name matches a brush_
 * field of BrushDrawables by suffix.
 */
package com.daltalor.studio.paint;

import com.daltalor.palette.R;

/**
 * Demo images of the pattern brushes, copied from R like DrawableIds.
 */
public final class DemoDrawables {
	public static final int demo_yuanxing_yingmao_smooth;
	public static final int demo_yuanxing_yingmao;
	public static final int demo_labi;
	public static final int demo_flat_wet_water;
	public static final int demo_star_spray;
	public static final int demo_bianping_yingmao;
	public static final int demo_tansu_2;
	public static final int demo_chalk;
	public static final int demo_charcoal;
	public static final int demo_dry_oil;
	public static final int demo_colored_wax;
	public static final int demo_oil_wax;
	static {
		// Each field takes the R.drawable id of its own name; as blank finals, all twelve must be
		// assigned in this block.
		demo_yuanxing_yingmao_smooth = R.drawable.demo_yuanxing_yingmao_smooth;
		demo_yuanxing_yingmao = R.drawable.demo_yuanxing_yingmao;
		demo_labi = R.drawable.demo_labi;
		demo_flat_wet_water = R.drawable.demo_flat_wet_water;
		demo_star_spray = R.drawable.demo_star_spray;
		demo_bianping_yingmao = R.drawable.demo_bianping_yingmao;
		demo_tansu_2 = R.drawable.demo_tansu_2;
		demo_chalk = R.drawable.demo_chalk;
		demo_charcoal = R.drawable.demo_charcoal;
		demo_dry_oil = R.drawable.demo_dry_oil;
		demo_colored_wax = R.drawable.demo_colored_wax;
		demo_oil_wax = R.drawable.demo_oil_wax;
	}
}
