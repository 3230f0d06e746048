/*
 * Collects drawable resource ids as int constants and has no methods. Some ids are hex literals
 * written into this source, so they stay fixed whatever R generates. The rest are blank finals
 * copied from R in static initializer blocks, which run in textual order when the class is first
 * initialized.
 */
package com.daltalor.palette;

public final class DrawableIds {
	/**
	 * Literal ids are compile-time constants, so the compiler inlines them into callers and they
	 * can serve as switch case labels. Changing one takes effect in another class only when that
	 * class is recompiled.
	 */
	public static final int app_daltalor = 0x7f020009;
	public static final int app_icon = 0x7f02000a;
	public static final int app_kaleido_bk = 0x7f02000d;
	public static final int app_more_icon = 0x7f020010;
	public static final int app_paintjoy_amazon = 0x7f020011;
	public static final int button_style = 0x7f0200cf;
	public static final int close_button = 0x7f0200d0;
	public static final int close_normal = 0x7f0200d1;
	public static final int close_pressed = 0x7f0200d2;
	public static final int corner_bottom_left = 0x7f0200d8;
	public static final int corner_bottom_right = 0x7f0200d9;
	public static final int corner_top_left = 0x7f0200da;
	public static final int free = 0x7f0200ee;
	public static final int holder = 0x7f0200f5;
	public static final int ic_launcher = 0x7f0200fb;
	public static final int line = 0x7f020108;
	public static final int line_selected = 0x7f020109;
	public static final int myprogress = 0x7f02010c;
	public static final int no_connection = 0x7f02010d;
	public static final int no_game = 0x7f02010e;
	public static final int progress_bg = 0x7f02014a;
	public static final int progress_circle = 0x7f02014b;
	public static final int r_icon = 0x7f02014c;
	public static final int tab_pressed = 0x7f02014e;
	public static final int thanks = 0x7f02014f;
	public static final int title = 0x7f020150;
	public static final int title_background = 0x7f020151;
	/**
	 * Each blank final from here on must be assigned exactly once in a static block, or the class
	 * does not compile. Because the value comes from R rather than a literal, it matches whatever
	 * id the resource build assigns.
	 */
	public static final int app_cobo1;
	public static final int app_cobo2;
	public static final int app_cobo3;
	public static final int app_cobo4;
	public static final int app_coloring_bunny;
	public static final int app_coloring_princess;
	public static final int app_coloring_xmas;
	public static final int app_kaleido;
	public static final int app_kaleido2;
	public static final int app_kaleidoo;
	public static final int app_kidsdoodle;
	public static final int app_sketchguru;
	public static final int app_zoo;
	public static final int coloring_bonny_poster;
	public static final int coloring_princess_poster;
	public static final int coloring_xmas_poster;
	public static final int coloring_zoo_poster;
	public static final int coloringbook_v1;
	static {
		// Each field takes the R.drawable entry of the same name, so removing that resource breaks
		// compilation of this block.
		app_cobo1 = R.drawable.app_cobo1;
		app_cobo2 = R.drawable.app_cobo2;
		app_cobo3 = R.drawable.app_cobo3;
		app_cobo4 = R.drawable.app_cobo4;
		app_coloring_bunny = R.drawable.app_coloring_bunny;
		app_coloring_princess = R.drawable.app_coloring_princess;
		
		app_coloring_xmas= R.drawable.app_coloring_xmas;
		
		app_kaleido = R.drawable.app_kaleido;
		app_kaleido2 = R.drawable.app_kaleido2;
		app_kaleidoo = R.drawable.app_kaleidoo;
		app_kidsdoodle = R.drawable.app_kidsdoodle;
		app_sketchguru = R.drawable.app_sketchguru;
		app_zoo = R.drawable.app_zoo;
		
		coloring_bonny_poster = R.drawable.coloring_bonny_poster;
		coloring_princess_poster = R.drawable.coloring_princess_poster;
		coloring_xmas_poster = R.drawable.coloring_xmas_poster;
		coloring_zoo_poster = R.drawable.coloring_zoo_poster;
		coloringbook_v1 = R.drawable.coloringbook_v1;
		
	}
	/**
	 * Splitting the assignments over several static blocks does not change the result, since all
	 * of them run in order during class initialization.
	 */
	public static final int kaleidomagic_poster;
	public static final int kaleidoo_poster;
	public static final int kids_glow;
	public static final int kidsdoodle_poster;
	public static final int kidsglow_poster;
	static {
		kaleidomagic_poster = R.drawable.kaleidomagic_poster;
		kaleidoo_poster = R.drawable.kaleidoo_poster;
		kids_glow = R.drawable.kids_glow;
		kidsdoodle_poster = R.drawable.kidsdoodle_poster;
		kidsglow_poster = R.drawable.kidsglow_poster;
	}

	public static final int paintjoy_128px;
	public static final int paintjoy_poster;
	static {
		paintjoy_128px = R.drawable.paintjoy_128px;
		paintjoy_poster = R.drawable.paintjoy_poster;
	}
	
	public static final int sketchguru_poster;
	static {
		sketchguru_poster = R.drawable.sketchguru_poster;
	}
}
