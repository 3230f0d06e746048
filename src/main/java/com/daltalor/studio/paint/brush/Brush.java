/*
 * Abstract base for brushes. Subclasses report a type, size, name and capability flags, and attach
 * to a BrushEngine. The base class supplies a default maximum alpha of 255 and a color sequence.
 */
package com.daltalor.studio.paint.brush;

import android.graphics.Color;

import com.daltalor.studio.paint.engine.BrushEngine;

import java.util.Random;

public abstract class Brush {
	/**
	 * The field is static, so the white and black cycle in nextColor is shared by every Brush
	 * instance, not kept per brush.
	 */
	protected static int sharedCounter = 0;
	public float scale = 1.0f;
	protected Random random = new Random();
	protected int strokeCount = 0;

	public abstract int getBrushType();

	public abstract void attach(BrushEngine engine);

	public abstract int getSize();

	public abstract boolean isRandomized();

	public abstract boolean isTextured();

	public abstract boolean isPressureSensitive();

	public abstract String getName();

	// Every tenth call gives white, every fifth black, otherwise a random opaque color.
	public int nextColor() {
		int color;
		int c = sharedCounter;
		// The test for 10 runs before the test for 5, so counts 0, 10 and 20 give white, while 5,
		// 15 and 25 give black.
		if (c % 10 == 0) {
			color = Color.WHITE;
		} else if (c % 5 == 0) {
			color = Color.BLACK;
		} else {
			// nextInt(255) returns 0 to 254, so no random channel reaches 255.
			color = Color.argb(255, random.nextInt(255), random.nextInt(255),
					random.nextInt(255));
		}
		sharedCounter++;
		return color;
	}

	public int getMaxAlpha() {
		return 255;
	}

}
