/*
 * Builds tinted, scaled pattern bitmaps for pattern brushes from a fixed table of PatternStyle
 * entries. loadPatternBitmap decodes each style's resource once and keeps it in a CachedPattern
 * list, reloading it if it was recycled. renderPattern scales that bitmap to the requested width,
 * copies its pixels into the shared pixels buffer, recolors them with tintPixels and wraps them in
 * a new bitmap. It remembers the pattern, size and color, so a repeated request returns the same
 * bitmap and a change of color alone reuses the buffer. clearCache recycles the source bitmaps and
 * drops all state, so it must be the last call on the manager.
 */
package com.daltalor.studio.pattern;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.Color;
import android.util.Log;

import com.daltalor.palette.BitmapLoader;
import com.daltalor.studio.paint.BrushDrawables;
import com.daltalor.studio.paint.DemoDrawables;

import java.util.ArrayList;

public class PatternManager {
	private String logTag = "PatternManager";
	/**
	 * getStyleId, getStyleMaxSize and getStyleDemoId index this array by position. The other style
	 * getters search it by the id in each entry's second argument, such as 642 for position 0.
	 */
	PatternStyle styles[] =
	{
			new PatternStyle(this, 642,
					BrushDrawables.brush_yuanxing_yingmao_smooth,
					DemoDrawables.demo_yuanxing_yingmao_smooth, 100, 10, 5, 2.0f),
			new PatternStyle(this, 640,
					BrushDrawables.brush_yuanxing_yingmao,
					DemoDrawables.demo_yuanxing_yingmao, 100, 10, 5, 1.2f),
			new PatternStyle(this, 784, BrushDrawables.brush_labi,
					DemoDrawables.demo_labi, 100, 10, 5, 1.2f),
			new PatternStyle(this, 608, BrushDrawables.brush_flat_wet_water,
					DemoDrawables.demo_flat_wet_water, 100, 10, 5, 2.5f),
			new PatternStyle(this, 624, BrushDrawables.brush_star_spray,
					DemoDrawables.demo_star_spray, 100, 10, 5, 1.2f),
			new PatternStyle(this, 656, BrushDrawables.brush_bianping_yingmao,
					DemoDrawables.demo_bianping_yingmao, 100, 10, 4, 1.2f),
			new PatternStyle(this, 768, BrushDrawables.brush_tansu_2,
					DemoDrawables.demo_tansu_2, 100, 10, 5, 1.4f), new PatternStyle(this, 512,
							BrushDrawables.brush_chalk, DemoDrawables.demo_chalk, 100, 10, 5, 1.5f),
							new PatternStyle(this, 576, BrushDrawables.brush_charcoal,
									DemoDrawables.demo_charcoal, 100, 10, 5, 2.5f),
									new PatternStyle(this, 528, BrushDrawables.brush_dry_oil,
											DemoDrawables.demo_dry_oil, 100, 10, 5, 1.8f),
											new PatternStyle(this, 592, BrushDrawables.brush_colored_wax,
													DemoDrawables.demo_colored_wax, 100, 10, 5, 1.3f),
													new PatternStyle(this, 560, BrushDrawables.brush_oil_wax,
															DemoDrawables.demo_oil_wax, 100, 10, 5, 2.5f),

															new PatternStyle(this, 785, BrushDrawables.brush_colored_wax,
																	DemoDrawables.demo_colored_wax, 100, 10, 5, 2.5f), };
	/**
	 * Holds CachedPattern entries, at most one per pattern id, because loadPatternBitmap adds an
	 * entry only when none matches. It is a raw list, so each get needs a cast.
	 */
	private ArrayList cache = new ArrayList();
	/**
	 * Shared ARGB buffer of 10000 ints. renderPattern writes patternWidth*patternHeight pixels
	 * into it row by row, so that product must stay within 10000; for example, width 100 with a
	 * square source fills it exactly.
	 */
	public int[] pixels = new int[100 * 100];
	private Context context;
	public Bitmap cachedBitmap;
	/**
	 * currentPattern, currentSize and currentColor describe cachedBitmap and let renderPattern
	 * skip work when a request repeats.
	 */
	public int currentPattern;
	public int currentSize;
	public int currentColor;
	/**
	 * Size of the scaled pattern now held in pixels. The height follows the source's aspect ratio.
	 */
	public int patternWidth;
	public int patternHeight;

	public PatternManager(Context c) {
		context = c;
	}

	// Gives every non-transparent pixel the new color, keeping its alpha.
	private void tintPixels(int color, int width, int height) {
		int r, g, b;
		r = Color.red(color);
		g = Color.green(color);
		b = Color.blue(color);

		int alpha;
		// c walks the buffer linearly with row stride width, matching the layout getPixels writes
		// in renderPattern. For example, pixel 0x80FFFFFF tinted red becomes 0x80FF0000.
		for (int i = 0, c = 0; i < height; i++) {
			for (int j = 0; j < width; j++, c++) {
				alpha = Color.alpha(pixels[c]);
				if (alpha != 0) {
					pixels[c] = Color.argb(alpha, r, g, b);
				}
			}
		}
	}

	/**
	 * Linear search by id. An unknown id is logged and gives null, so callers that read a field
	 * from the result throw NullPointerException.
	 */
	private PatternStyle getStyleById(int styleID) {
		for (int i = 0; i < styles.length; i++) {
			if (styles[i].id == styleID) {
				return styles[i];
			}
		}
		Log.e(logTag, "style not found " + styleID);
		return null;
	}

	/**
	 * If an entry for patternType exists, a missing or recycled bitmap is reloaded into it.
	 * Otherwise the resource is decoded and a new entry is appended. Either way, the bitmap
	 * returned is the one the cache now holds.
	 */
	private Bitmap loadPatternBitmap(int patternType) {
		Bitmap patternBitmap = null;
		boolean cached = false;
		CachedPattern pattern = null;
		int count = cache.size();
		for (int i = 0; i < count; i++) {
			pattern = (CachedPattern) cache.get(i);
			if (pattern.patternId == patternType) {
				cached = true;
				if (pattern.bitmap == null
						|| (pattern.bitmap != null && pattern.bitmap.isRecycled())) {
					patternBitmap = BitmapLoader.load(
							context.getResources(),
							getStyleById(patternType).patternResId);
					pattern.bitmap = patternBitmap;
				}
				break;
			}
		}
		if (!cached) {
			patternBitmap = BitmapLoader.load(
					context.getResources(),
					getStyleById(patternType).patternResId);
			pattern = new CachedPattern(this, patternBitmap, patternType);
			cache.add(pattern);
		} else {
			// pattern still refers to the matched entry, because the loop breaks on it.
			patternBitmap = pattern.bitmap;
		}
		return patternBitmap;
	}

	public int getStyleCount() {
		return styles.length;
	}

	/**
	 * The argument is matched against style ids through getStyleById, such as 642, not against
	 * positions; getStyleScale, getStyleSpacing and getStyleWidth work the same way.
	 */
	public int getStyleDensity(int index) {
		return getStyleById(index).density;
	}

	public float getStyleScale(int index) {
		return getStyleById(index).scale;
	}

	public int getStyleSpacing(int index) {
		return getStyleById(index).spacing;
	}

	/**
	 * Unlike the getters above, this indexes styles by position: 0 is the entry with id 642.
	 */
	public int getStyleMaxSize(int index) {
		return styles[index].maxSize;
	}

	/**
	 * Takes a position in styles, like getStyleMaxSize.
	 */
	public int getStyleDemoId(int index) {
		return styles[index].demoResId;
	}

	public int getStyleWidth(int index, int size) {
		return getStyleById(index).width;
	}

	public Bitmap renderPattern(int patternType, int targetSize, int color) {
		Bitmap patternBitmap = null;
		Bitmap scaledBitmap = null;
		// Same pattern, size and color as the last render: the same cachedBitmap object is
		// returned, so callers share it.
		if (patternType == currentPattern && targetSize == currentSize
				&& color == currentColor) {
			return cachedBitmap;
		}
		// Any other request recycles the previous result, so a bitmap returned earlier must not be
		// drawn after a later call with different arguments.
		if (cachedBitmap != null && !cachedBitmap.isRecycled()) {
			cachedBitmap.recycle();
			cachedBitmap = null;
		}

		// Only the color differs, so pixels still holds this pattern at this size. tintPixels
		// changes only RGB and keeps alpha, so retinting the buffer avoids reloading and
		// rescaling.
		if (patternType == currentPattern && targetSize == currentSize) {
			// color changed.
			tintPixels(color, patternWidth, patternHeight);
			Bitmap result = Bitmap.createBitmap(pixels,
					patternWidth,
					patternHeight,
					Config.ARGB_8888);
			currentColor = color;
			cachedBitmap = result;
			return cachedBitmap;
		} else if (patternType == currentPattern
				&& targetSize == currentSize) {
			Log.e(logTag, "unknow pattern");
			return null;
		}

		// Pattern or size changed. The source is scaled to width targetSize and keeps its aspect
		// ratio through integer division; for example, a 200x100 source at size 60 gives 60x30.
		patternBitmap = loadPatternBitmap(patternType);
		patternWidth = targetSize;
		patternHeight = patternWidth * patternBitmap.getHeight()
				/ patternBitmap.getWidth();
		scaledBitmap = Bitmap.createScaledBitmap(patternBitmap,
				patternWidth,
				patternHeight,
				true);
		// Copies the scaled pixels into the shared buffer with stride patternWidth, the layout
		// tintPixels expects.
		scaledBitmap.getPixels(pixels, 0, patternWidth, 0, 0, patternWidth,
				patternHeight);
		tintPixels(color, patternWidth, patternHeight);
		Bitmap result = Bitmap.createBitmap(pixels,
				patternWidth,
				patternHeight,
				Config.ARGB_8888);
		currentColor = color;
		cachedBitmap = result;
		// The remembered state is updated only once a new bitmap exists, so the early-return check
		// always describes cachedBitmap.
		currentPattern = patternType;
		currentSize = targetSize;
		// createScaledBitmap can return the source itself when the size already matches. Recycling
		// it then would destroy the cached source.
		if (scaledBitmap != patternBitmap) {
			scaledBitmap.recycle();
		}
		// An oversized request is only logged; the upscaled result is still returned.
		if (targetSize > patternBitmap.getWidth()) {
			Log.e(logTag, "too big size");
		}
		return cachedBitmap;
	}

	/**
	 * Works by position, like getStyleMaxSize. PatternItemClickListener uses it to turn a list row
	 * into a style id.
	 */
	public int getStyleId(int index) {
		return styles[index].id;
	}

	/**
	 * Recycles every cached source bitmap, then nulls context, pixels, cache and styles. Any later
	 * call that touches them throws NullPointerException.
	 */
	public void clearCache() {
		context = null;
		pixels = null;
		CachedPattern pattern = null;
		int count = cache.size();
		for (int i = 0; i < count; i++) {
			pattern = (CachedPattern) cache.get(i);
			if (pattern.bitmap != null && !pattern.bitmap.isRecycled()) {
				pattern.bitmap.recycle();
				pattern.bitmap = null;
			}
		}
		cache.clear();
		cache = null;
		styles = null;
		cachedBitmap = null;
	}
}
