/*
 * Plain JUnit tests, without Robolectric, for the brush color sequence and the per-style setup
 * done by create. The unqualified Brush is this package's class, and create on the drawing
 * package's Brush returns something assignable to it. nextColor depends on the static
 * sharedCounter, so the expected color is read from that counter before each call.
 */
package com.daltalor.studio.paint.brush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.daltalor.studio.drawing.environment.BrushEnvironment;

import org.junit.Test;

public class BrushTest {
	@Test
	public void nextColorGivesWhiteEveryTenthCallBlackEveryFifthElseOpaque() {
		Brush brush = com.daltalor.studio.drawing.brush.Brush.create(16, new BrushEnvironment());
		for (int i = 0; i < 25; i++) {
			// Read before nextColor so that the check uses the value the call sees. The
			// multiple-of-ten test comes first because those values are also multiples of five: 20
			// gives white, 25 gives black, and 7 gives any opaque color.
			int counter = Brush.sharedCounter;
			int color = brush.nextColor();
			if (counter % 10 == 0) {
				assertEquals(0xffffffff, color);
			} else if (counter % 5 == 0) {
				assertEquals(0xff000000, color);
			} else {
				assertEquals(0xff, color >>> 24);
			}
		}
	}

	@Test
	public void createGivesTheEraserNoOpacityNorFlowAndKeepsSizesInLimits() {
		com.daltalor.studio.drawing.brush.Brush eraser = com.daltalor.studio.drawing.brush.Brush.create(112, new BrushEnvironment());
		assertFalse(eraser.hasOpacity);
		assertFalse(eraser.hasFlow);
		BrushEnvironment environment = new BrushEnvironment();
		// With this density, the sizes seen are 37 kept as is, 500 clamped down to 100 and 0
		// raised to 2.
		environment.scaledDensity = 2.0f;
		com.daltalor.studio.drawing.brush.Brush pen = com.daltalor.studio.drawing.brush.Brush.create(41, environment);
		assertTrue(pen.hasOpacity && pen.hasFlow);
		pen.setSize(37);
		assertEquals(37, pen.getSize());
		pen.setSize(500);
		assertEquals(100, pen.getSize());
		pen.setSize(0);
		assertEquals(2, pen.getSize());
	}
}
